// Stand-in for the grantor library's own transparent activity: asks the device for the missing
// permissions, hands the answer to the waiting listener (granted when all were granted, else
// denied with the refused ones), then finishes.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends Activity {
    static final String KEY = "key";
    static final String PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] asked = getIntent().getStringArrayExtra(PERMISSIONS);
        // an interrupted request answers with no results: all that was asked stays refused
        List<String> refused = new ArrayList<>(Arrays.asList(asked));
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                refused.remove(permissions[i]);
            }
        }
        PermissionListener listener = PermissionsUtil.LISTENERS.remove(getIntent().getStringExtra(KEY));
        if (listener != null) {
            if (refused.isEmpty()) {
                listener.permissionGranted(asked);
            } else {
                listener.permissionDenied(refused.toArray(new String[refused.size()]));
            }
        }
        finish();
    }
}
