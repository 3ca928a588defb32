/*
 * Looks up package facts through the Context: an installed app's version code, this process's name
 * and this app's package name.
 */
package com.garretia.qdg_oil.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

public class PackageUtils {

    /**
     * 已安装应用的版本号，未安装时抛出 NameNotFoundException
     */
    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for only the basic PackageInfo, which already carries versionCode.
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }

    /**
     * 当前进程名，找不到时返回 null
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The current process is matched by pid rather than by name, so a secondary
                // process of the app is found as well; a null process list gives null.
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
