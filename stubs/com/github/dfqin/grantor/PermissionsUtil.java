// Stand-in for the grantor library: permissions already held answer at once (granted). The
// missing ones are asked of the device from PermissionActivity, and the device's answer reaches
// the listener there, also when the screen that asked has finished by then.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PermissionsUtil {
    /** The listeners waiting for the device's answer, by the key their PermissionActivity carries. */
    static final Map<String, PermissionListener> LISTENERS = new HashMap<>();

    public static boolean hasPermission(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> denied = missing(context, permissions);
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = UUID.randomUUID().toString();
        LISTENERS.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.KEY, key)
                .putExtra(PermissionActivity.PERMISSIONS, denied.toArray(new String[denied.size()]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }
}
