/*
 * Shows a short Toast centred on the screen instead of at the default bottom position. The gravity
 * has to be set before show() for it to take effect.
 */
package com.garretia.qdg_oil.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UIHelp {

    /**
     * Toast 消息提醒框
     * @param context 上下文
     * @param message 消息内容
     */
    public static void showMessage(Context context,String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
