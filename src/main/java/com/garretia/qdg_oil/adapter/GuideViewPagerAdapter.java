package com.garretia.qdg_oil.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The guide pages, paged the same way as the main tabs.
 */
public class GuideViewPagerAdapter extends MainViewPagerAdapter {

    public GuideViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
