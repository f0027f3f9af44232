/*
 * Shows a tab strip bound to a ViewPager whose pages are the channel categories fetched from the
 * config API with argument "1". The view is inflated and the request is issued in onCreateView,
 * and the same request is issued again from fetchData. Each successful response installs a new
 * ChannelPagerAdapter built on the child fragment manager. The request runs on the io scheduler
 * and delivers its result on the main thread, where the views are touched; a failure only shows a
 * toast.
 */
package com.telrirex.xinghuo.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.home.adapter.ChannelPagerAdapter;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NewsSearchFragment extends LazyLoadFragment {

    private View mContentView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ChannelPagerAdapter mChannelPagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.spark_main_layout, container, false);

        mTabLayout = mContentView.findViewById(R.id.tablayout);
        mViewPager = mContentView.findViewById(R.id.viewpager);

        getChannelList();

        return mContentView;
    }

    private void getChannelList() {
        // Work runs on the io scheduler; observeOn the main thread is needed because both
        // callbacks touch the TabLayout, the ViewPager or a toast, and views may only change on
        // the UI thread.
        RetrofitManager.getRetrofit().create(ConfigApi.class).getCategoryList("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListResponse<ChannelBean>>() {
                    @Override
                    public void accept(BaseListResponse<ChannelBean> repo) throws Exception {
                        // A null response or null data leaves the current tabs and pages
                        // untouched; an empty list still installs an adapter with zero pages.
                        if (repo != null && repo.getData() != null) {
                            // Binding before setAdapter lets the TabLayout pick up the adapter's
                            // page titles when it is set; false means later notifyDataSetChanged
                            // calls on that adapter do not rebuild the tabs.
                            mTabLayout.setupWithViewPager(mViewPager,false);
                            // The child fragment manager makes each page fragment a child of this
                            // one, so the pages live and die with this fragment.
                            mChannelPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), repo.getData());
                            mViewPager.setAdapter(mChannelPagerAdapter);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // Any failure, network or parsing, only shows the request_failed toast;
                        // the tabs and pages already shown stay as they were.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @Override
    public void fetchData() {
        // Reissues the same request; each success replaces the pager adapter with a freshly built
        // one.
        getChannelList();
    }
}
