/*
 * Supplies one search page for each ChannelBean in the list, titled by its category name. The
 * fragment type is chosen by exact match of that name against three string literals, and any other
 * name falls back to SearchNewsFragment. setPrimaryItem records the visible page for
 * getCurrentFragment, which is null before the first call. destroyItem is not overridden, so
 * FragmentPagerAdapter's default handling applies to pages that leave the offscreen range.
 */
package com.telrirex.xinghuo.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.SearchFlashNewsFragment;
import com.telrirex.xinghuo.selected.fragment.SearchNewsFragment;
import com.telrirex.xinghuo.selected.fragment.SearchSparkNewsFragment;

import java.util.List;

public class SearchNewsChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channelList;
    private Fragment currentFragment;

    public SearchNewsChannelPagerAdapter(FragmentManager fm, List<ChannelBean> channelList) {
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
        // Calling equals on the literal means a null category name never throws and simply falls
        // through to the last branch.
        if ("新闻".equals(channelBean.getCategoryName())) {
            SearchNewsFragment newsFragment = new SearchNewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        } else if ("快讯".equals(channelBean.getCategoryName())) {
            SearchFlashNewsFragment newsFragment = new SearchFlashNewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        } else if ("星火号".equals(channelBean.getCategoryName())) {
            SearchSparkNewsFragment newsFragment = new SearchSparkNewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        } else {
            SearchNewsFragment newsFragment = new SearchNewsFragment();
            newsFragment.setChannelId(channelBean.getId());
            return newsFragment;
        }
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }


}
