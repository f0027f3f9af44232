/*
 * Message centre screen: two fragments, messages and notices, are paged by a ViewPager with a tab
 * strip bound to that pager.
 */
package com.telrirex.xinghuo.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.MessageFragment;
import com.telrirex.xinghuo.selected.fragment.NoticeFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Message centre: system messages and notices in two tabs.
 */
public class MessageCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle(R.string.mine_message);
        showBackIcon();
        List<Fragment> fragmentList = Arrays.<Fragment>asList(new MessageFragment(), new NoticeFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Titles follow the same order as fragmentList, so the two lists must be changed together.
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, Arrays.asList("消息", "通知")));
        // The limit equals the page count, so both tabs stay alive when the user switches between
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((TabLayout) findViewById(R.id.tab_selected_fragment)).setupWithViewPager(viewPager);
    }
}
