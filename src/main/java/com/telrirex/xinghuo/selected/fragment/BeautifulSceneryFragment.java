/*
 * Shows a paged content list in a pull-to-refresh RecyclerView and mixes native express ads into
 * it. The first page loads when the view is created and again on each refresh. A load-more request
 * fetches the next page, drops entries of type 4 and appends the rest. After a first page loads, a
 * new ad manager is built and asks for AD_COUNT ads. A load-more reuses that manager. onADLoaded
 * reads MODE, set just before each request for ads, to choose the slots for the ads. Every ad view
 * loaded is kept and destroyed in onDestroy.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.VideoApi;
import com.telrirex.xinghuo.app.LazyLoadFragment;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.ContentListResponseBean;
import com.telrirex.xinghuo.selected.adapter.BeautifulSceneryAdapter;
import com.telrirex.xinghuo.util.ADReportUtil;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BeautifulSceneryFragment extends LazyLoadFragment implements NativeExpressAD.NativeExpressADListener {

    public static final int AD_COUNT = 3;
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_REFRESH = 1;
    /**
     * Each instance keeps its own MODE. onADLoaded reads it to choose where ads go.
     */
    public int MODE = 1;
    /**
     * Static and not final, so a change here affects every instance's placement.
     */
    public static int ITEMS_PER_AD = 4; // 每间隔4个条目插入一条广告
    /**
     * 第一条广告位置
     */
    public static int FIRST_AD_POSITION = 3;
    private static final String TAG = "BeautifulSceneryFragment";
    private int mChannelId = 0;

    private RecyclerView recyclerView;
    private BeautifulSceneryAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private NativeExpressAD mADManager;
    /**
     * Never cleared, so each refresh adds more ad views to it until onDestroy.
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<>();

    /**
     * Backing list for the adapter; getContentList swaps it for whatever list the adapter returns
     * from getData before appending.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Scratch list for one load-more page: cleared, filled and filtered on each successful
     * load-more before its entries are copied into mDataList.
     */
    private List<Object> mAddMoreDataList = new ArrayList<>();

    /**
     * Next page to request: starts at 1, is reset to 1 by a refresh, and goes up by one only after
     * a response with data.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    /**
     * The first request fires from onCreateView with this value, so it must be set before the view
     * is created; the default is 0.
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);

        mAdapter = new BeautifulSceneryAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the list and restarting at page 1 makes the refresh rebuild the list
                // from the first page instead of appending to old entries.
                mDataList.clear();
                mPageNum = 1;
                getContentList();

            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMoreContentList();
            }
        });

        // The first page is requested here directly; fetchData does nothing.
        getContentList();

        return view;
    }

    /**
     * SmartRefreshLayout's autoRefresh plays the refresh animation and fires the onRefresh
     * listener above, so this clears the list and reloads page 1. It needs the view to exist,
     * because refreshLayout is only set in onCreateView.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Requests page mPageNum on an IO thread and handles the result on the main thread. Both
     * outcomes end the refresh and load-more indicators. On error, mPageNum stays as it was, so
     * the next attempt asks for the same page.
     */
    private void getContentList() {
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getContentList(mChannelId, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonResponse<ContentListResponseBean>>() {
                            @Override
                            public void accept(CommonResponse<ContentListResponseBean> response) throws Exception {

                                // A null response or null data leaves the list, the page number
                                // and the ads untouched, and ends the indicators.
                                if (null == response || response.getData() == null) {
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadmore(true);
                                    return;
                                }

                                mDataList = mAdapter.getData();
                                // Unlike load-more, this path keeps every entry, including those
                                // of type 4.
                                mDataList.addAll(response.getData().list);
                                mAdapter.setDataList(mDataList);
                                MODE = MODE_REFRESH;

                                // Builds a new ad manager each time this path succeeds.
                                // getMoreContentList reuses whichever manager exists, and asks for
                                // no ads before this step has run.
                                initNativeExpressAD();

                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadmore(true);
                                // Advancing only here means a failed or empty response is retried
                                // with the same page number.
                                mPageNum++;
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadmore(true);
                            }
                        });
    }

    /**
     * Fetches page mPageNum and appends it below the current entries, then asks the existing ad
     * manager for more ads. The null-data path returns before MODE is set, so MODE keeps its last
     * value.
     */
    private void getMoreContentList() {
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getContentList(mChannelId, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonResponse<ContentListResponseBean>>() {
                            @Override
                            public void accept(CommonResponse<ContentListResponseBean> response) throws Exception {

                                if (null == response || response.getData() == null) {
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadmore(true);
                                    return;
                                }
                                // Set before loadAD so that onADLoaded places this batch relative
                                // to lastADPosition.
                                MODE = MODE_LOAD_MORE;

                                mAddMoreDataList.clear();
                                mAddMoreDataList.addAll(response.getData().list);

                                Iterator iterator = mAddMoreDataList.iterator();
                                while (iterator.hasNext()) {
                                    // Every element is cast to ContentBean, so the list from the
                                    // response must hold only ContentBean entries.
                                    int type = ((ContentBean) iterator.next()).getType();
                                    if (type == 4) {
                                        iterator.remove();
                                    }
                                }

                                // Index of the last entry before the new page is appended; with 12
                                // entries it is 11, and the new page starts at index 12.
                                lastADPosition = mDataList.size()-1;
                                mDataList.addAll(mAddMoreDataList);
                                mAdapter.setDataList(mDataList);

                                // Reuses the manager built in initNativeExpressAD, which exists
                                // once a first page has loaded. The results arrive in onADLoaded
                                // while MODE is load-more.
                                if (mADManager != null) {
                                    mADManager.loadAD(AD_COUNT);
                                }

                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadmore(true);

                                mPageNum++;
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadmore(true);
                            }
                        });
    }

    /**
     * 加载广告，加载成功后在 onADLoaded 中插入数据集
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // Kept in a field so that onADClicked reports clicks under the same position ID used to
        // load the ads.
        mCurrentADPosID = "GDT_NATIVE_EXPRESS_POS_ID";
        // This fragment is the listener, so results arrive in onADLoaded, or in onNoAD, which
        // ignores them.
        mADManager = new NativeExpressAD(getActivity(), adSize, "GDT_APP_ID", mCurrentADPosID, this);
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * 广告数据加载成功后将其插入数据集
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        // mAdViewList keeps every ad loaded so far, for onDestroy; the loops below place only this
        // batch.
        mAdViewList.addAll(list);

        // Refresh slots are FIRST_AD_POSITION + ITEMS_PER_AD * i, so 3, 7 and 11 for three ads. A
        // slot is used only while it is below the list's size at the check; with 10 entries, slot
        // 11 is skipped and that ad is not placed.
        if (MODE == MODE_REFRESH) {
            for (int i = 0; i < list.size(); i++) {
                int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
                if (position < mDataList.size()) {
                    NativeExpressADView ad = list.get(i);
                    GDTLogger.i("ad load[" + i + "]: " + getAdInfo(ad));
                    // Only video ads get the media listener, and that listener only logs playback
                    // events.
                    if (ad.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        ad.setMediaListener(mediaListener);
                    }

                    lastADPosition = position;
                    // The map records each ad's slot for the adapter; the ad view itself is
                    // inserted at the same index on the next line.
                    mAdapter.getAdViewPositionMap().put(ad, position);
                    mAdapter.addADViewToPosition(position, ad);

                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Load-more slots are lastADPosition + ITEMS_PER_AD * i, and only slots strictly after
            // lastADPosition and below the size are used. With lastADPosition 11 and a new size of
            // 22, i = 0 gives 11 and fails the strict check, while 15 and 19 are used.
            for (int i = 0; i < list.size(); i++) {
                int position = lastADPosition + ITEMS_PER_AD*i;
                int size = mDataList.size();
                if ((position > lastADPosition) && position < size) {
                    NativeExpressADView ad = list.get(i);
                    GDTLogger.i("ad load[" + i + "]: " + getAdInfo(ad));
                    if (ad.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        ad.setMediaListener(mediaListener);
                    }

                    mAdapter.addADViewToPosition(position, ad);
                    mAdapter.getAdViewPositionMap().put(ad, position);
                }
            }
        }
    }

    /**
     * Builds a one-line log description of an ad; it returns null when the ad has no bound data,
     * and callers concatenate it as is.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",").append("desc:")
                    .append(adData.getDesc()).append(",").append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and position for logging, or returns null when the ad
     * has no video player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder videoInfo = new StringBuilder();
            videoInfo.append("state:").append(videoPlayer.getVideoState()).append(",").append("duration:")
                    .append(videoPlayer.getDuration()).append(",").append("position:")
                    .append(videoPlayer.getCurrentPosition());
            return videoInfo.toString();
        }
        return null;
    }

    /**
     * Attached only to video ads in onADLoaded; each callback logs the event, most of them with
     * the player's current state.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        @SuppressLint("LogConditional")
        public void onVideoInit(NativeExpressADView adView) {
            Log.i(TAG, "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(TAG, "onVideoLoading: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i(TAG, "onVideoReady: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i(TAG, "onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }


        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i(TAG, "onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageOpen");

        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };
    /**
     * Offset for load-more ad slots. Refresh placement sets it to the last slot used, and
     * getMoreContentList overwrites it before every load-more request for ads.
     */
    int lastADPosition = 0;

    /**
     * Left empty because onCreateView loads the first page itself.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }


    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        ADReportUtil.adClick(mCurrentADPosID);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    /**
     * With no ads, the list simply shows content alone; nothing is retried.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

     /**
      * Empty until initNativeExpressAD sets it; onADClicked reads it when reporting a click.
      */
     private String mCurrentADPosID = "";
    /**
     * Destroys every ad view gathered across all refreshes and load-mores.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
    }
}
