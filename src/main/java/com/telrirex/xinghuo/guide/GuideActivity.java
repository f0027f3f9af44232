/*
 * On creation this reads one saved flag. A returning user is sent to MainActivity and this
 * activity closes. On a first run it shows the three guide layouts in a ViewPager, each page a
 * PageFragment given its index, layout and the page count, and puts the privacy dialog on top.
 */
package com.telrirex.xinghuo.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.video.ui.PrivacyAgreementRuleFragment;

/**
 * Launcher. The first run (until the consent dialog stores "myWelcome"/"isFirstIn" = false) shows
 * the guide pages and the consent dialog; later runs go straight to MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page order; getCount and the count argument both follow this array's length.
     */
    private static final int[] PAGES = {R.layout.fragment_guide_page_1, R.layout.fragment_guide_page_2,
            R.layout.fragment_guide_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is private. A missing value reads as true, so a fresh install counts as a first
        // run.
        if (!getSharedPreferences("myWelcome", 0).getBoolean("isFirstIn", true)) {
            JumpUtils.jumpToMainActivity(this);
            // Finished so this launcher screen is not left on the back stack.
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // getItem is only called for pages the fragment manager does not already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("index", position);
                args.putInt("layoutId", PAGES[position]);
                args.putInt("count", PAGES.length);
                PageFragment fragment = new PageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        // On recreation the fragment manager restores the dialog itself, so showing it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            new PrivacyAgreementRuleFragment().show(getSupportFragmentManager(), "privacy");
        }
    }
}
