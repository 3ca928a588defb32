/*
 * Static string helpers: null-tolerant emptiness checks and conversion, regex checks for mobile
 * numbers, ID card numbers and passwords, phone masking, and copying text to the clipboard.
 * isNotEmpty and mobilePhone build on isEmpty and valueOf. The 18-digit ID check pairs a format
 * regex with a weighted checksum over the two constant tables.
 */
package com.garretia.qdg_oil.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.garretia.qdg_oil.views.UIHelp;

public class StringUtils {

    // 身份证前17位的加权因子与校验码
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * null、空串或全为空白都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 返回 ""，不返回 "null"
     */
    public static String valueOf(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * 身份证号：18位（含校验位）或旧的15位
     */
    public static boolean isIDCard(String str) {
        if (str == null) {
            return false;
        }
        if (str.length() == 15) {
            return str.matches("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}");
        }
        // The regex guarantees that the first 17 characters are digits, so charAt(i) - '0' below
        // is each digit's value. Dates are checked by range only, so day 31 passes for any month.
        if (!str.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 is 0 to 10, one index into the 11-character table; a remainder of 2 requires X.
        // A lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(str.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 转为整数，null 或非整数返回 0
     */
    public static int toInt(String str) {
        try {
            // A null str throws on trim and is caught, as are non-numbers and values out of int
            // range; all of these give 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 隐藏手机号中间四位，如 138****0001
     */
    public static String mobilePhone(String phone) {
        // Every run of 3+4+4 digits is masked, not only a whole-string number; null becomes an
        // empty string.
        return valueOf(phone).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 密码：8-20个英文字母、数字或符号，不能是纯数字或纯字母
     */
    public static boolean validPassword(String password) {
        return password != null
                && password.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z\\p{Punct}]{8,20}");
    }

    /**
     * 复制到剪贴板
     */
    public static void copyStr(Context context, String str) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", str));
        UIHelp.showMessage(context, "已复制");
    }
}
