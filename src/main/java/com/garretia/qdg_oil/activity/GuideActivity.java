/*
 * Shows the guide screens as swipeable pages, with a row of dots under them that marks the current
 * page. getData builds the two GuideFragment pages and also stores them in fragments.
 * initBottomDot and the page listener read that list for the dot count, so getData must run before
 * either. The dot of the shown page is disabled and every other dot enabled.
 */
package com.garretia.qdg_oil.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.GuideViewPagerAdapter;
import com.garretia.qdg_oil.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class GuideActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private GuideViewPagerAdapter adapter;
    private LinearLayout linearLayout;
    /**
     * One dot per fragment, at the same index as its page.
     */
    private ImageView[] dots;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), getData());
        mViewPager.setAdapter(adapter);

        linearLayout = (LinearLayout) findViewById(R.id.guide_container);
        // Must follow getData, which runs above while the adapter is built, because it sizes the
        // dot array from fragments.
        initBottomDot();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-enabling every dot and then disabling only the selected one leaves exactly
                // one disabled dot after each change.
                for (int i =0; i < fragments.size(); i++) {
                        dots[i].setEnabled(true);
                }
                dots[position].setEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initBottomDot() {
        dots = new ImageView[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            ImageView  image = new ImageView(this);
            image.setImageResource(R.drawable.guide_dots);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so neighbouring dots sit 10 px apart.
            ll.leftMargin = 5;
            ll.rightMargin = 5;
            image.setLayoutParams(ll);
            linearLayout.addView(image);
            dots[i] = image;
            dots[i].setEnabled(true);
        }
        // Page 0 is shown first, so its dot starts disabled; this needs at least one fragment.
        dots[0].setEnabled(false);
    }

    private List<Fragment> getData(){
        fragments = new ArrayList<Fragment>();
        GuideFragment firstPage = GuideFragment.newInstance("0", R.mipmap.guide01);
        GuideFragment secondPage = GuideFragment.newInstance("1", R.mipmap.guide03);
        fragments.add(firstPage);
        fragments.add(secondPage);

        return fragments;
    }
}
