/*
 * Supplies one FlashNewsFragment page for each ChannelBean in the list, titled by its category
 * name and told its channel id. setPrimaryItem records the visible page, so getCurrentFragment
 * returns it, or null before the first call. destroyItem is overridden to do nothing, so pages are
 * never detached once made.
 */
package com.telrirex.xinghuo.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.FlashNewsFragment;

import java.util.List;

public class FlashChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channelList;
    private Fragment currentFragment;

    public FlashChannelPagerAdapter(FragmentManager fm, List<ChannelBean> channelList) {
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
        FlashNewsFragment newsFragment = new FlashNewsFragment();
        newsFragment.setChannelId(channelBean.getId());
        return newsFragment;
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Skipping super skips the detach FragmentPagerAdapter would do, so a page that leaves the
     * offscreen range keeps its view and state and is found again by tag when revisited.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed here.
    }
}
