/*
 * Adapts the banner library's ImageLoader to ImageUtils.glideImage. Whatever path object the
 * banner supplies is turned into text with String.valueOf, so a null path becomes the string
 * "null".
 */
package com.garretia.qdg_oil.views;

import android.content.Context;
import android.widget.ImageView;

import com.garretia.qdg_oil.utils.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.glideImage(context,String.valueOf(path),imageView);
    }
}
