// Stand-in for the grantor library: checks what the system has granted the app and answers at
// once, granted with all the permissions or denied with the missing ones. It shows no dialog of
// its own: from an Activity it asks the device's permission dialog for the missing ones, which
// the next check then sees.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    public static boolean hasPermission(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> denied = missing(context, permissions);
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
            return;
        }
        String[] deniedArray = denied.toArray(new String[denied.size()]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, deniedArray, 0);
        }
        listener.permissionDenied(deniedArray);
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
