/*
 * Converts date strings to epoch milliseconds, trims timestamp strings for display, opens a date
 * picker that writes the chosen day into a TextView, and returns a year offset from the current
 * one. Every method is static and stands alone, with no state shared between them.
 */
package com.garretia.qdg_oil.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * @param date yyyy-MM-dd
     */
    public static long date2MillionSeconds(String date) {
        // Zero is the fallback value. A null or unparseable input leaves it unchanged because the
        // exception is caught, so a caller cannot tell a failed parse from the epoch itself.
        // Parsing uses the default locale and time zone, so the result is local midnight of the
        // given day.
        long time = 0l;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            time = dateFormat.parse(date).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    public static long date2MillionSeconds(String date, String pattern) {
        long time = 0l;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            time = dateFormat.parse(date).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 对时间字符串截取
     * @param str
     */
    public static String substringTime(String str, boolean showYear){
        // The bounds assume a string of at least 16 characters shaped like yyyy-MM-dd HH:mm. With
        // showYear the result keeps characters 2 to 15, from the two-digit year through the
        // minutes; otherwise it keeps 5 to 15, from the month through the minutes. A shorter
        // string throws inside the try and is returned unchanged, while null or empty input yields
        // "".
        try {
            if(StringUtils.isNotEmpty(str)){
                if (showYear){
                    str = str.substring(2, 16);
                }else {
                    str = str.substring(5, 16);
                }
            }else {
                str = "";
            }
        }catch (Exception e){

        }
        return str;
    }

    /**
     * 选择日期
     * @param ctx
     * @param textView
     */
    public static void selectTime(Context ctx,final TextView textView){
        Calendar calendar=Calendar.getInstance();

        // The date-set listener is null, and the positive button below reads the picker itself.
        // The initial selection is today.
        final DatePickerDialog mDialog=new DatePickerDialog(ctx,null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker=mDialog.getDatePicker();
                int year=datePicker.getYear();
                int month=datePicker.getMonth();
                int dayOfMonth=datePicker.getDayOfMonth();
                // DatePicker months are zero-based, hence the +1. Month and day are zero-padded to
                // two digits, so month index 2 and day 7 give yyyy-03-07.
                textView.setText(""+year+"-"+(month+1<10?"0"+(month+1):(month+1))+"-"+(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth));
            }
        });
        mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mDialog.show();
    }

    /**
     * Adds amount years to the current date through Calendar, so a negative amount works. For
     * example, -1 returns last year's number.
     */
    public static int getYearByAmount(int amount){
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        cd.add(Calendar.YEAR, amount);
        return  cd.get(Calendar.YEAR);
    }
}
