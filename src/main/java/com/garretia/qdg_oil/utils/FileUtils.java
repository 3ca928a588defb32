/*
 * Path helpers: taking the file name from a path and building a path in public external storage.
 */
package com.garretia.qdg_oil.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 取路径中的文件名，如 /a/b/c.jpg 得 c.jpg
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // With no separator lastIndexOf gives -1, so the whole path is returned; a trailing
        // separator gives an empty name.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    /**
     * 手机存储中 type 类型的公共目录（如 Download），sub 不为空时再加子目录；目录不存在时由调用者创建
     */
    public static String getFilePath(Context context, String type, String sub) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (StringUtils.isNotEmpty(sub)) {
            dir = new File(dir, sub);
        }
        return dir.getAbsolutePath();
    }
}
