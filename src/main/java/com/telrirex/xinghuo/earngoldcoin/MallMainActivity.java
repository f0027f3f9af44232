/*
 * Shows a two-page tabbed screen whose tabs come from a ViewPager fed by a BasePagerAdapter.
 * onCreate binds the views, then fills two lists matched by index, one of fragments and one of
 * titles, and hands both to the adapter. The tabs are linked to the pager before the adapter
 * exists. A posted task later reaches into the TabLayout's private tab strip to give every tab
 * equal width and fixed side margins.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.selected.adapter.BasePagerAdapter;
import com.telrirex.xinghuo.selected.fragment.AdultGoodsFragment;
import com.telrirex.xinghuo.selected.fragment.LifeGoodsFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MallMainActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BasePagerAdapter adapter;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_mall);
        setTitle(R.string.my_mall);
        initViews();
        initData();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_selected_fragment);
        // Linking the tabs to the pager before an adapter is set works because setupWithViewPager
        // also watches for the pager's adapter being set, and then builds one tab per page title.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initData() {
        initTabs();
        // The adapter gets the same list objects that initTabs just filled, so pages and titles
        // must be added before this line. Index 0 pairs LifeGoodsFragment with 生活用品, and index 1
        // pairs AdultGoodsFragment with 成人用品.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // A limit of 15 pages on each side is more than the two pages present, so both fragments
        // stay created while the user swipes between them.
        viewPager.setOffscreenPageLimit(15);
    }

    private void initTabs() {
        fragmentList.add(new LifeGoodsFragment());
        fragmentList.add(new AdultGoodsFragment());
        titleList.add("生活用品");
        titleList.add("成人用品");
        // Posted rather than called directly because the adapter is not set yet and the tab strip
        // has no tab views. The posted task runs after onCreate returns, by which time initData
        // has set the adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 35, 35);//下划线偏移
            }
        });
    }


    /**
     * 修改 TabLayout 的 Indicator 宽
     * 默认与 title 一样宽
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads the private "slidingTabIndicator" field by reflection, so it depends on the support library
        // keeping that name. Each tab gets zero width and weight 1 so tabs share the strip
        // equally, then loses the two margins.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip values become whole pixels by truncation, using the system display metrics. For
        // example, 35 dip gives 70 px at density 2.0, and 52.5 truncated to 52 at density 1.5.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }
}
