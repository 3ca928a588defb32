/*
 * Full-screen photo pager. onCreate reads the photo list, the title list and the start page from
 * the intent extras. It then gives the ViewPager an adapter that builds one zoomable PhotoView per
 * page from imageUris. The start page and each later page change update the title line through
 * showTitle. showTitle reads both lists, so imageNames needs an entry for every URI.
 */
package com.garretia.qdg_oil.activity.viewbigimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.utils.ImageUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图. Extras: "imageUri" and "imageName" (the photos and their titles), "imgType" (1 = the
 * given list from its first photo, 2 = a gallery starting at "position").
 */
public class ViewBigImageActivity extends BaseActivity {

    private ArrayList<String> imageUris;
    private ArrayList<String> imageNames;
    private TextView tv_image_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        setActionBar("查看图片");
        Bundle bundle = getIntent().getExtras();
        imageUris = bundle.getStringArrayList("imageUri");
        imageNames = bundle.getStringArrayList("imageName");
        // Any imgType other than 2 ignores "position" and opens the first photo; e.g. imgType 2
        // with position 2 over four photos opens the third, counted as 3/4.
        int position = bundle.getInt("imgType") == 2 ? bundle.getInt("position") : 0;

        tv_image_title = (TextView) findViewById(R.id.tv_image_title);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_big_image);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        viewPager.setCurrentItem(position);
        // The listener reports only page changes, so without this call the starting page, page 0
        // in particular, would show no title.
        showTitle(position);
    }

    /**
     * Shows the photo's title and its place, e.g. "行驶证  2/4".
     */
    private void showTitle(int position) {
        tv_image_title.setText(imageNames.get(position) + "  " + (position + 1) + "/" + imageUris.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ViewBigImageActivity.this);
            // A new PhotoView is made for each page, and ImageUtils.glideImage loads that page's
            // URI into it; destroyItem takes it out of the container again when the pager drops
            // the page.
            ImageUtils.glideImage(ViewBigImageActivity.this, imageUris.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
