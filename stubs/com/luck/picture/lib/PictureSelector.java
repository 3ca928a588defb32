// Stand-in for the PictureSelector library (com.luck.picture.lib): the released versions with this
// API are built on AndroidX. Opening the gallery starts the system's image picker for the given
// request code; obtainMultipleResult turns its answer into a one-element list (a file:// image is
// used where it is, a content:// one is copied into the app's cache dir first).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // 复制 content:// 图片时要用到的应用上下文
    private static Context appContext;

    private final Activity activity;
    private String type;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    // 只选图片
    public PictureSelector openGallery() {
        type = "image/*";
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return result;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            result.add(new LocalMedia(uri.getPath()));
            return result;
        }
        File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = appContext.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            result.add(new LocalMedia(file.getPath()));
        } catch (IOException e) {
            // 读不到所选图片时返回空列表
        }
        return result;
    }
}
