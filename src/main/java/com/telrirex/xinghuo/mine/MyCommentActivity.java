/*
 * My-comments screen: two fragments, sent and received comments, are paged by a ViewPager with a
 * tab strip bound to that pager.
 */
package com.telrirex.xinghuo.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.RecevingCommentFragment;
import com.telrirex.xinghuo.selected.fragment.SendCommentFragment;

import java.util.Arrays;
import java.util.List;

/**
 * My comments: the comments I sent and the ones I received in two tabs.
 */
public class MyCommentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle(R.string.mine_my_comment);
        showBackIcon();
        List<Fragment> fragmentList = Arrays.<Fragment>asList(new SendCommentFragment(), new RecevingCommentFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Titles follow the same order as fragmentList, so the two lists must be changed together.
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList("我发出的", "我收到的")));
        // The limit equals the page count, so both tabs stay alive when the user switches between
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((TabLayout) findViewById(R.id.tab_selected_fragment)).setupWithViewPager(viewPager);
    }
}
