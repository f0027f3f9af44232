/*
 * Hosts a long-video and a short-video child fragment and switches between them when one of two
 * labels is tapped, enlarging the selected label's text. switchFragment adds a child the first
 * time it is chosen, hiding the previous one, and afterwards only hides and shows, keeping the
 * visible child in currentFragment. When this fragment itself is hidden or shown, playback in the
 * short-video child is paused or resumed.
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

public class VideoFragment extends BaseFragment implements View.OnClickListener{

    private ShortVideoFragment mShortVideoFragment = new ShortVideoFragment();
    private LongVideoFragment mLongVideoFragment = new LongVideoFragment();
    private Fragment currentFragment;
    private TextView tv_short,tv_long;
    private View fragment_container;
    /**
     * Created on the first getInstance call and returned by every later one, so all callers share
     * one VideoFragment.
     */
    private static VideoFragment instance;
    public static VideoFragment getInstance() {
        if (instance==null){
            instance=new VideoFragment();
        }
        return instance;
    }
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.selected_fragment, container, false);
        initView(rootView);
        initData();
        return rootView;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resuming only when the short-video child is not hidden means playback restarts only if
        // that tab was the one showing.
        if (hidden) {
            mShortVideoFragment.pauseVideo();
        } else {
            if (!mShortVideoFragment.isHidden()) {
                mShortVideoFragment.resumeVideo();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void initData() {

    }

    private void initView(View rootView) {
        tv_long = rootView.findViewById(R.id.tv_long);
        tv_short = rootView.findViewById(R.id.tv_short);
        tv_long.setOnClickListener(this);
        tv_short.setOnClickListener(this);
        fragment_container = rootView.findViewById(R.id.fragment_container);
        // The long-video tab is shown first; its starting sizes 18 and 15 differ from the 20 and
        // 18 that a click sets.
        switchFragment(mLongVideoFragment);
        tv_long.setTextSize(18);
        tv_short.setTextSize(15);

    }
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A child is added only once, and that first add goes on the back stack; later switches
        // reuse the added child with hide and show.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment).add(R.id.fragment_container, targetFragment).addToBackStack(null).commit();
            } else {
                ft.add(R.id.fragment_container, targetFragment).addToBackStack(null).commit();
            }
        } else {
            ft.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_long:
                tv_long.setTextSize(20);
                tv_short.setTextSize(18);
                switchFragment(mLongVideoFragment);
                break;
            case R.id.tv_short:
                tv_long.setTextSize(18);
                tv_short.setTextSize(20);
                switchFragment(mShortVideoFragment);
                break;
        }
    }
}
