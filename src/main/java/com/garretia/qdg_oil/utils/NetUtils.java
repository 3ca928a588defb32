/*
 * Reads two device states through system services: whether a network is connected and whether the
 * GPS location provider is enabled.
 */
package com.garretia.qdg_oil.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which is reported as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * GPS 定位是否打开
     */
    public static boolean isOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
