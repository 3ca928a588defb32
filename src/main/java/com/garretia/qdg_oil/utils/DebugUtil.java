/*
 * Writes error-level log messages, under the given tag or a fixed app-wide tag.
 */
package com.garretia.qdg_oil.utils;

import android.util.Log;

public class DebugUtil {

    private static final String TAG = "qdg_oil";

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
