/*
 * Handles JPush broadcasts: each one is logged with its extras, and its action picks the reaction.
 * A custom message plays the sound and vibrates through the vibrator, both shared as static fields
 * on OilApplication. processCustomMessage then brings the app forward if it is in the background
 * and shows a dialog. A notification only plays the sound, and the other known actions are only
 * logged. showDialog draws on the current activity when the app is in front, else as a system
 * overlay window.
 */
package com.garretia.qdg_oil.jpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.LoginActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.utils.AppManager;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private static final String JPUSH = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        DebugUtil.error(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            DebugUtil.error(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            DebugUtil.error(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // SoundPool arguments: full left and right volume, priority 1, loop count 1 (the sound
            // repeats once after the first play) and normal rate. The vibration pattern that
            // follows waits 100 ms, vibrates 1500 ms, pauses 500 ms and vibrates 1500 ms again;
            // repeat index -1 plays it once.
            OilApplication.soundPool.play(OilApplication.soundId, 1.0f, 1.0f, 1, 1, 1.0f);
            //震动
            OilApplication.mVibrator.vibrate(new long[]{100, 1500, 500, 1500}, -1);
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            DebugUtil.error(TAG, "[MyReceiver] 接收到推送下来的通知");
            DebugUtil.error(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            OilApplication.soundPool.play(OilApplication.soundId, 1.0f, 1.0f, 1, 1, 1.0f);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            DebugUtil.error(TAG, "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            DebugUtil.error(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state arrives as a boolean extra, and false is used when the extra is
            // absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            DebugUtil.error(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            DebugUtil.error(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Reads each extra with the getter for its type: the notification id as an int, the
        // connection flag as a boolean, everything else as a string. The extra JSON gets one line
        // per key, so {"a":"1","b":"2"} yields lines ending in [a - 1] and [b - 2]. An empty extra
        // is logged and skipped, and JSON that fails to parse is logged and adds nothing.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    DebugUtil.error(JPUSH, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    DebugUtil.error(JPUSH, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 自定义消息
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        bundle.getString(JPushInterface.EXTRA_EXTRA);
        Class<?> clazz;
        // Picks the screen to reopen: the class of the activity BaseActivity reports as current,
        // or LoginActivity when there is none.
        if (BaseActivity.getCurrentActivity() != null) {
            clazz = BaseActivity.getCurrentActivity().getClass();
        } else {
            clazz = LoginActivity.class;
        }
        // 在后台
        if (AppManager.isBackground(context)) {
            // The screen is started only while the app is in the background.
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context, and
            // CLEAR_TOP clears activities above an existing instance of that screen. The push
            // extras and JPUSH=true go with it.
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            intent.putExtra(JPUSH, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        // The dialog is attempted in both cases; showDialog decides how it can be drawn.
        showDialog(context, message, title);
    }

    /**
     * 显示通知对话框
     *
     * @param context
     * @param message
     * @param title
     */
    private void showDialog(Context context, String message, String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(context.getApplicationContext())
                .setTitle(StringUtils.valueOf(title))
                .setMessage(StringUtils.valueOf(message))
                .setCancelable(false)
                .setPositiveButton("确定", null).create();
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        // In the foreground the dialog shows on the current screen and needs no permission. Else it
        // needs a system window: TYPE_APPLICATION_OVERLAY from Android 8 on, and the overlay
        // permission, without which nothing can be shown.
        Activity current = BaseActivity.getCurrentActivity();
        // onScreen needs a current activity that is not finishing and the app in the foreground;
        // only then does the dialog attach to that activity.
        boolean onScreen = current != null && !current.isFinishing() && !AppManager.isBackground(context);
        // Before Android 6 there is no runtime overlay check, so the system window is tried
        // directly.
        if (!onScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(onScreen ? current : context);
        // An empty or null title falls back to the app name; setCancelable(false) keeps back press
        // and outside taps from closing the dialog.
        sweetAlertDialog.setTitleText(StringUtils.valueOf(StringUtils.isNotEmpty(title) ? title : context.getString(R.string.app_name))).setContentText(message).setCancelable(false);
        if (!onScreen) {
            sweetAlertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        sweetAlertDialog.show();
    }
}
