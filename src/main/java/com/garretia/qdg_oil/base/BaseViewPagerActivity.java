package com.garretia.qdg_oil.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;

/**
 * A screen of tabs over pages. It sets its own layout; a subclass only adds its tabs in
 * onSetupTabAdapter.
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpager_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        onSetupTabAdapter(adapter);
        viewPager.setAdapter(adapter);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
