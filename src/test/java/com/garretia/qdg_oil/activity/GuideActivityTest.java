/*
 * Checks the first-run guide reached from the package's launch intent. The guide has two pages
 * with one indicator dot each, and the current page's dot is the disabled one. The entry button on
 * the last page closes the guide and opens login.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTest {

    @Test
    public void theLauncherShowsTwoGuidePagesAndItsEntryButtonOpensLogin() {
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garretia.qdg_oil");
        // The launcher entry must resolve to the guide, so the test starts the activity from that
        // same intent.
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, launch);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout dots = guide.findViewById(R.id.guide_container);
        assertEquals(2, dots.getChildCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertEquals(R.mipmap.guide01, shadowOf(((ImageView) guide.findViewById(R.id.iv_guide)).getDrawable()).getCreatedFromResId());

        // Moving to the second page swaps which dot is disabled; settle() comes before the dots
        // are read so the pager's change has been applied.
        pager.setCurrentItem(1);
        settle();
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        click(guide.findViewById(R.id.iv_goto_main));
        assertTrue(guide.isFinishing());
        next(LoginActivity.class);
    }
}
