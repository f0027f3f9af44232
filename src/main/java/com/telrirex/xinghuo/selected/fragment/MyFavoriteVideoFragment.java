/*
 * Holds the favorite long-video and short-video lists as two child fragments behind a pair of tab
 * labels. The constructor creates both children; initView styles the labels, makes this class
 * their click handler and shows the long-video list first. onClick highlights the chosen label and
 * calls switchFragment. It adds a child the first time it is chosen and after that only hides the
 * current child and shows the chosen one, so each child keeps its loaded list. A result with
 * request code 10000 is passed on to the short-video child.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseFragment;

import org.jetbrains.annotations.Nullable;

public class MyFavoriteVideoFragment extends BaseFragment implements View.OnClickListener  {
    private TextView tv_long, tv_short;
    private View fragment_container;
    private Fragment currentFragment;
    private MyFavoriteShortVideoFragment mShortVideoFragment;
    private MyFavoriteLongVideoFragment mLongVideoFragment;
    /**
     * Single shared instance handed out by getInstance.
     */
    private static  MyFavoriteVideoFragment instance =null;

    /**
     * Creates the instance on the first call; later calls return the same object, and with it the
     * same two child fragments.
     */
    public static MyFavoriteVideoFragment getInstance() {
        if (instance == null)
            instance = new MyFavoriteVideoFragment();
        return instance;
    }

    /**
     * Both children are created here, before any view exists; they are attached to the view only
     * by switchFragment.
     */
    public MyFavoriteVideoFragment() {
        mShortVideoFragment=new MyFavoriteShortVideoFragment();
        mLongVideoFragment=new MyFavoriteLongVideoFragment();
    }
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.my_favorite_selected_fragment, container, false);
        initView(mainLayout);
        initData();
        return mainLayout;
    }

    /**
     * These overrides only call super and add no behaviour.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty; onCreateView still calls it after initView.
     */
    private void initData() {
    }

    private void initView(View mainLayout) {
        tv_long = mainLayout.findViewById(R.id.tv_long);
        tv_short = mainLayout.findViewById(R.id.tv_short);
        tv_long.setOnClickListener(this);
        tv_short.setOnClickListener(this);
        fragment_container=mainLayout.findViewById(R.id.fragment_container);
        // Both labels get size 15; the color_F44336 color marks the selected tab and color_666666
        // the other.
        tv_long.setTextSize(15);
        tv_short.setTextSize(15);
        tv_long.setTextColor(getResources().getColor(R.color.color_F44336));
        tv_short.setTextColor(getResources().getColor(R.color.color_666666));
        // On this first call the field currentFragment is still null, so switchFragment takes the
        // plain add branch.
        switchFragment(mLongVideoFragment);
    }
    /**
     * The parameter shadows the field: this.currentFragment is the child shown before the switch,
     * and currentFragment is the one to show.
     */
    private void switchFragment(Fragment currentFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!currentFragment.isAdded()) {//如果没有添加
            // The previous child is hidden, not removed, so its view and loaded list survive;
            // addToBackStack records each first add on the child back stack.
            if (this.currentFragment != null) {//且当前不为空
                //隐藏了当前的fragment,add下一个到Activity中
                transaction.hide(this.currentFragment).add(R.id.fragment_container, currentFragment).addToBackStack(null).commit();
            } else {//如果没有添加且当前为空，直接添加到Activity中
                transaction.add(R.id.fragment_container, currentFragment).addToBackStack(null).commit();
            }
        } else {//如果已添加过
            //隐藏了当前的fragment.显示下一个到Activity中
            transaction.hide(this.currentFragment).show(currentFragment).commit();
        }
        // Remembered so that the next switch knows which child to hide.
        this.currentFragment = currentFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 10000:
                // 更新数据
                mShortVideoFragment.onActivityResult(requestCode, resultCode, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Long tab: its label takes the highlight color and the long-video child is shown.
            case R.id.tv_long:
                tv_long.setTextSize(15);
                tv_short.setTextSize(15);
                tv_long.setTextColor(getResources().getColor(R.color.color_F44336));
                tv_short.setTextColor(getResources().getColor(R.color.color_666666));
                switchFragment(mLongVideoFragment);
                break;
            // Short tab: the colors swap and the short-video child is shown, being added on the
            // first time it is chosen.
            case R.id.tv_short:
                tv_short.setTextSize(15);
                tv_short.setTextColor(getResources().getColor(R.color.color_F44336));
                tv_long.setTextSize(15);
                tv_long.setTextColor(getResources().getColor(R.color.color_666666));
                switchFragment(mShortVideoFragment);
                break;
        }
    }
}
