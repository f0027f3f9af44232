/*
 * Hosts two child fragments, favorite long videos and favorite short videos, in one container and
 * switches between them from two text tabs. The selected tab's label is drawn at 18 and the other
 * at 15. Each child is added once and afterwards only hidden or shown, so both children keep their
 * state across switches. The long-video child is shown first. getInstance hands out one lazily
 * created shared instance.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseFragment;

import org.jetbrains.annotations.Nullable;

public class FavoriteVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created by getInstance on first use and returned by every later call; the public constructor
     * can still make separate instances.
     */
    private static FavoriteVideoFragment instance;
    // 嵌套Fragment
    private MyFavoriteShortVideoFragment mShortVideoFragment = new MyFavoriteShortVideoFragment();
    private MyFavoriteLongVideoFragment mLongVideoFragment = new MyFavoriteLongVideoFragment();
    /**
     * The child now shown; null until the first switch. switchFragment needs it to be set whenever
     * the target has already been added.
     */
    private Fragment currentFragment;
    private View fragment_container;

    private TextView tv_short;
    private TextView tv_long;

    public FavoriteVideoFragment() {
    }

    public static FavoriteVideoFragment getInstance() {
        if (instance == null) {
            instance = new FavoriteVideoFragment();
        }
        return instance;
    }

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

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selected_fragment, container, false);

        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        tv_long = view.findViewById(R.id.tv_long);
        tv_short = view.findViewById(R.id.tv_short);
        tv_long.setOnClickListener(this);
        tv_short.setOnClickListener(this);

        fragment_container = view.findViewById(R.id.fragment_container);
        // The long tab starts selected, so its label gets the larger size.
        switchFragment(mLongVideoFragment);
        tv_long.setTextSize(18);
        tv_short.setTextSize(15);
    }

    /**
     * A child is added only the first time, with a back stack entry, and the current child is
     * hidden. Later switches hide the current child and show the target, so the same child
     * instances are reused.
     */
    private void switchFragment(Fragment target) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!target.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(R.id.fragment_container, target).addToBackStack(null).commit();
        } else {
            // Tapping the tab that is already selected hides and then shows the same child, which
            // leaves it visible.
            ft.hide(currentFragment).show(target).commit();
        }
        currentFragment = target;
    }

    private void initData() {
    }

    /**
     * Each branch resizes both labels to mark the tapped tab and then switches to its child.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_long:
                tv_long.setTextSize(18);
                tv_short.setTextSize(15);
                switchFragment(mLongVideoFragment);
                break;
            case R.id.tv_short:
                tv_long.setTextSize(15);
                tv_short.setTextSize(18);
                switchFragment(mShortVideoFragment);
                break;
        }
    }
}
