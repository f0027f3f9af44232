/*
 * Income ranking screen: two fragments, the all-time list and this week's list, are paged by a
 * ViewPager, and the tab strip is bound to that pager.
 */
package com.telrirex.xinghuo.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.IncomeTotalFragment;
import com.telrirex.xinghuo.selected.fragment.IncomeWeekFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Income ranking: the all-time ranking and this week's coin income in two tabs.
 */
public class IncomeRankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle(R.string.mine_income_rank);
        showBackIcon();
        List<Fragment> fragmentList = Arrays.<Fragment>asList(new IncomeTotalFragment(), new IncomeWeekFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Titles are given in the same order as fragmentList, so reordering one list without the
        // other would put the wrong label on a tab.
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList("总收入榜", "本周收入")));
        // The limit equals the page count, so both fragments stay alive while the user switches
        // tabs and neither is rebuilt on return.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((TabLayout) findViewById(R.id.tab_selected_fragment)).setupWithViewPager(viewPager);
    }
}
