/*
 * Image helpers: decoding a file at reduced size, writing a size-capped JPEG thumbnail from it,
 * loading a URL into an ImageView with Glide, and opening the PictureSelector gallery.
 */
package com.garretia.qdg_oil.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 按比例缩小读取图片，宽高不小于 w、h 时才继续缩小，读取失败返回 null
     */
    public static Bitmap loadImgThumbnail(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved size still covers w and h: for 4000×3000 with w
        // = h = 800, 2 passes (2000 ≥ 800, 1500 ≥ 800) but 4 stops (750 < 800), giving 2000×1500.
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 生成缩略图：长边不超过 squareSize，按 quality 压缩成 JPEG 保存到 thumbPath
     */
    public static void createImageThumbnail(Context context, String srcPath, String thumbPath,
                                            int squareSize, int quality) throws IOException {
        Bitmap bitmap = loadImgThumbnail(srcPath, squareSize, squareSize);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + srcPath);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        // Sampling only reaches powers of two, so the result may still exceed squareSize;
        // continuing the example, 2000×1500 scales to 800×600, with integer division rounding
        // down.
        if (longSide > squareSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width * squareSize / longSide,
                    height * squareSize / longSide, true);
        }
        FileOutputStream out = new FileOutputStream(thumbPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    public static void glideImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 打开相册选图，结果在 onActivityResult 的 PictureConfig.CHOOSE_REQUEST 中返回
     */
    public static void selectPicture(Activity activity) {
        PictureSelector.create(activity).openGallery().forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
