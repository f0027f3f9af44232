/*
 * Runs a news search across three fixed channel pages. The typed keyword is stored in mKeyWords
 * and pushed to whichever search fragment the pager adapter reports as current. The search button
 * stores the keyword, pushes it and hides the keyboard, while the keyboard's done action only
 * stores it and hides the keyboard. When the user switches pages, onPageSelected pushes the stored
 * keyword to the newly current fragment, so each page searches the same keyword once it is shown.
 * The activity itself listens for clicks and page changes.
 */
package com.telrirex.xinghuo.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.home.adapter.SearchNewsChannelPagerAdapter;
import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.selected.fragment.SearchFlashNewsFragment;
import com.telrirex.xinghuo.selected.fragment.SearchNewsFragment;
import com.telrirex.xinghuo.selected.fragment.SearchSparkNewsFragment;
import com.telrirex.xinghuo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private EditText edit_content;
    private TextView tv_search;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<ChannelBean> channelList = new ArrayList<>();
    private SearchNewsChannelPagerAdapter mSearchNewsChannelPagerAdapter;
    /**
     * Last keyword read from the input. It starts empty, and while it is empty onPageSelected
     * pushes nothing.
     */
    private String mKeyWords = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spark_main_layout);
        initView();
        initData();
    }

    private void initData(){
        // With autoRefresh set to false, the tabs are built when the adapter is attached below but
        // are not rebuilt when the adapter's data changes later.
        mTabLayout.setupWithViewPager(mViewPager,false);
        // The three channels, with ids 1 to 3 and their tab names, are built here rather than
        // loaded, and they are added to the list in tab order.
        ChannelBean channel = new ChannelBean();
        channel.setId(1);
        channel.setCategoryName("综合");
        ChannelBean channel2 = new ChannelBean();
        channel2.setId(2);
        channel2.setCategoryName("快讯");


        ChannelBean channel3 = new ChannelBean();
        channel3.setId(3);
        channel3.setCategoryName("星火号");

        channelList.add(channel);
        channelList.add(channel2);
        channelList.add(channel3);
        mSearchNewsChannelPagerAdapter = new SearchNewsChannelPagerAdapter(getSupportFragmentManager(), channelList);
        mViewPager.setAdapter(mSearchNewsChannelPagerAdapter);
        // The activity receives page changes so that it can forward the keyword in onPageSelected.
        mViewPager.setOnPageChangeListener(this);

    }

    private void initView() {
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);

        tv_search = findViewById(R.id.iv_right);
        edit_content = findViewById(R.id.edit_content);
        tv_search.setOnClickListener(this);
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //主要识别输入法中提交的动作
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    // Only the done action is handled. The keyword is stored but not sent to any
                    // fragment, so it takes effect only when a page is next selected.
                    mKeyWords = edit_content.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to track the analytics session of this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_right){

            mKeyWords = edit_content.getText().toString();
            // An empty keyword shows a toast instead of searching; the keyboard is hidden in
            // either case.
            if(!TextUtils.isEmpty(mKeyWords)) {

                // Nothing is sent if no current fragment is reported, and fragments other than the
                // three search types are ignored.
                Fragment fragment = mSearchNewsChannelPagerAdapter.getCurrentFragment();
                if(fragment!=null){
                    if(fragment instanceof SearchNewsFragment){
                        ((SearchNewsFragment) fragment).setKeyWords(mKeyWords);
                    }else if(fragment instanceof SearchFlashNewsFragment){
                        ((SearchFlashNewsFragment) fragment).setKeyWords(mKeyWords);
                    }else if(fragment instanceof SearchSparkNewsFragment){
                        ((SearchSparkNewsFragment) fragment).setKeyWords(mKeyWords);
                    }
                }
            }else{
                ToastUtils.INSTANCE.showToast("还没有输入搜索内容");
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on each page change. A keyword set earlier is sent again so that the newly selected
        // page searches it too.
        if(!TextUtils.isEmpty(mKeyWords)) {
            Fragment fragment = mSearchNewsChannelPagerAdapter.getCurrentFragment();
            if (fragment != null) {
                if (fragment instanceof SearchNewsFragment) {
                    ((SearchNewsFragment) fragment).setKeyWords(mKeyWords);
                } else if (fragment instanceof SearchFlashNewsFragment) {
                    ((SearchFlashNewsFragment) fragment).setKeyWords(mKeyWords);
                } else if (fragment instanceof SearchSparkNewsFragment) {
                    ((SearchSparkNewsFragment) fragment).setKeyWords(mKeyWords);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
