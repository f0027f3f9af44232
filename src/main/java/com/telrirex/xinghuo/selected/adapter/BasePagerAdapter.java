/*
 * Backs a FragmentPagerAdapter with two parallel lists from the caller: fragments give the page
 * count and the pages, and titles give the tab labels at the same index.
 */
package com.telrirex.xinghuo.selected.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed fragment list; page i is titled titles.get(i).
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    /**
     * Both lists are kept as passed in; titleList needs at least as many entries as fragmentList,
     * or getPageTitle throws IndexOutOfBoundsException.
     */
    private List<String> titleList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
