/*
 * Builds three fragments and three titles in matching order and gives both lists to a
 * BasePagerAdapter. It keeps every page alive and links the tab bar to the pager.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Prize draw: the current issue's prizes, the results of opened issues and the rules, in tabs.
 */
public class ChangeWinsGrandPrizeActivity extends BaseActivity {
    /**
     * Index i of this list pairs with index i of titleList, and both are filled only in onCreate.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wins_grand_prize);
        setTitle(R.string.change_win_grand_prize);
        showBackIcon();
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_selected_fragment);
        fragmentList.add(new WinPrizeListFragment());
        fragmentList.add(new WinPrizeResultListFragment());
        fragmentList.add(new RulesFragment());
        // Tab titles in the same order as the fragments above: join the draw, draw results, event
        // rules.
        titleList.add("参与抽奖");
        titleList.add("开奖结果");
        titleList.add("活动规则");
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // The limit equals the page count, 3, so every page is kept alive and none is rebuilt when
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Tabs are created from the pager adapter's page titles and stay in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }
}
