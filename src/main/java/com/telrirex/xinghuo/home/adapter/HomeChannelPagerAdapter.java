/*
 * Supplies one page for each ChannelBean in the list, titled by its category name and told its
 * channel id. The first position gets a HomeRecommendNewsFragment and every other position gets a
 * NewsFragment. setPrimaryItem records the visible page for getCurrentFragment, which is null
 * before the first call. destroyItem does nothing, so created pages stay attached.
 */
package com.telrirex.xinghuo.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.HomeRecommendNewsFragment;
import com.telrirex.xinghuo.selected.fragment.NewsFragment;

import java.util.List;

public class HomeChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channelList;
    private Fragment currentFragment;

    public HomeChannelPagerAdapter(FragmentManager fm, List<ChannelBean> channelList) {
        super(fm);
        this.channelList = channelList;
        // Commits an empty transaction at once; allowing state loss means it does not throw after
        // state has been saved.
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelList.get(position).getCategoryName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        ChannelBean channelBean = channelList.get(position);
        // The choice goes by position, not by channel: with three channels, whichever comes first
        // at index 0 gets the recommend page, and indices 1 and 2 get NewsFragment. Reordering the
        // list changes which channel gets it.
        if (position == 0) {
            HomeRecommendNewsFragment newsFragment = new HomeRecommendNewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        } else {
            NewsFragment newsFragment = new NewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        }
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Skipping super avoids the detach FragmentPagerAdapter would do, so a page scrolled out of
     * range keeps its view and is reused by tag when shown again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed here.
    }
}
