/*
 * Supplies one NewsFragment page for each ChannelBean in the given list, titled by its category
 * name and told its channel id. setPrimaryItem records the page the ViewPager currently shows, so
 * getCurrentFragment returns it, or null until the pager first sets a primary item.
 */
package com.telrirex.xinghuo.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.NewsFragment;

import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channelList;
    private Fragment currentFragment;

    public ChannelPagerAdapter(FragmentManager fm, List<ChannelBean> channelList) {
        super(fm);
        this.channelList = channelList;
        // Commits an empty transaction right away; allowing state loss means it does not throw
        // when the manager's state has already been saved.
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
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setChannelId(channelBean.getId());
        return newsFragment;
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }

}
