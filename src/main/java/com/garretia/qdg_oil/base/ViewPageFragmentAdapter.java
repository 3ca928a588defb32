package com.garretia.qdg_oil.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments: each tab is made from its class and arguments when first shown, and its
 * title is the tab's label.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<TabInfo> mTabs = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addTab(String title, String tag, Class<?> cls, Bundle args) {
        mTabs.add(new TabInfo(title, tag, cls, args));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        return Fragment.instantiate(mContext, info.cls.getName(), info.args);
    }

    /**
     * The tab's tag names its fragment, so a restored fragment is found again by tag, not by index.
     */
    @Override
    public long getItemId(int position) {
        return mTabs.get(position).tag.hashCode();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    private static class TabInfo {
        final String title;
        final String tag;
        final Class<?> cls;
        final Bundle args;

        TabInfo(String title, String tag, Class<?> cls, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }
}
