/*
 * My-favourites screen: three fragments are paged by a ViewPager with a bound tab strip. The video
 * fragment is kept in a field so the activity can pass it activity results by a direct call.
 */
package com.telrirex.xinghuo.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.MyFavoriteArticleFragment;
import com.telrirex.xinghuo.selected.fragment.MyFavoriteArticleListFragment;
import com.telrirex.xinghuo.selected.fragment.MyFavoriteVideoFragment;

import java.util.Arrays;
import java.util.List;

/**
 * My favourites: news, articles and videos in three tabs. Videos opened from the list come back with request
 * code 10000, which goes on to the video tab so it reloads.
 */
public class MyFavoriteActivity extends BaseActivity {

    /**
     * Created with the activity so onActivityResult reaches the same instance that the pager shows
     * in its third tab.
     */
    private MyFavoriteVideoFragment mVideoFragment = new MyFavoriteVideoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle(R.string.mine_my_favorite);
        showBackIcon();
        // The order here sets the tab order, and the titles list below follows it.
        List<Fragment> fragmentList = Arrays.<Fragment>asList(new MyFavoriteArticleFragment(), new MyFavoriteArticleListFragment(), mVideoFragment);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList("资讯", "文章", "视频")));
        // The limit equals the page count, so all three tabs stay alive and the video tab still
        // exists when a result arrives.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((TabLayout) findViewById(R.id.tab_selected_fragment)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs for every code; only an exact 10000 is also passed to the video fragment, and
        // no other tab gets it.
        if (requestCode == 10000) {
            mVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
