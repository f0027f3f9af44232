/*
 * Supplies one SparkNumberNewsFragment page for each ChannelBean in the list, titled by its
 * category name and told its channel id. setPrimaryItem records the page the ViewPager shows, so
 * getCurrentFragment returns it, or null before the first call. destroyItem is not overridden, so
 * FragmentPagerAdapter's default handling applies to pages that leave the offscreen range.
 */
package com.telrirex.xinghuo.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.SparkNumberNewsFragment;

import java.util.List;

public class SparkChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channelList;
    private Fragment currentFragment;

    public SparkChannelPagerAdapter(FragmentManager fm, List<ChannelBean> channelList) {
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
        // Called only when the FragmentManager holds no fragment for this position, so the channel
        // id is set on each new page before it is returned.
        ChannelBean channelBean = channelList.get(position);
        SparkNumberNewsFragment newsFragment = new SparkNumberNewsFragment();
        newsFragment.setChannelId(channelBean.getId());
        return newsFragment;
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }


}
