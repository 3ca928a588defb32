/*
 * Delegates straight to NetUtils.isNetworkConnected, adding no checks of its own.
 */
package com.garretia.qdg_oil.webview;

import android.content.Context;

import com.garretia.qdg_oil.utils.NetUtils;

/**
 * 网络检查，与 NetUtils 同一逻辑
 */
public class CheckNetwork {

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}
