/*
 * Shows a vertical list of long videos with GDT native express ads placed between the rows.
 * Pull-to-refresh sets MODE_REFRESH, resets to page 1 and loads getVideoList; a successful page
 * then creates a NativeExpressAD and requests AD_COUNT ads. Load-more sets MODE_LOAD_MORE, loads
 * getContentList, drops type-4 entries, appends the rest and requests more ads through the same
 * manager. onADLoaded reads the shared MODE and lastADPosition fields to choose where each
 * returned ad view goes, so these fields tie the list requests to the ad callbacks. autoRefresh
 * starts the first load.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.telrirex.xinghuo.model.LongVideoResponseBean;
import com.telrirex.xinghuo.selected.adapter.LongVideoAdapter;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the NativeExpressAD listener, so ad results arrive in this fragment's onADLoaded and
 * onNoAD.
 */
public class LongVideoFragment extends LazyLoadFragment implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "LongVideoFragment";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * AD part
     */
    //NativeAD数据对象
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList = new ArrayList<>();
    /**
     * Number of ads requested by each loadAD call, both after the first page and after each
     * load-more.
     */
    public static final int AD_COUNT = 10;
    /**
     * 结束AD part
     */
    private LongVideoAdapter mAdapter;
    //广告加载模式参数
    public int MODE = 1;
    /**
     * Equal to MODE's starting value of 1, so ads that arrive before any load-more are placed by
     * the refresh rule.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    //广告加载逻辑参数
    public static int FIRST_AD_POSITION = 3;// 第一条广告的位置
    public static int ITEMS_PER_AD = 4;// 每间隔几个条目放置一个广告
    /**
     * Reused for every load-more: it is cleared, filled with the response, filtered, then appended
     * to mDataList.
     */
    private List<Object> mAddMoreDataList = new ArrayList<>(); //上拉加载更多时，获取的新数据
    /**
     * Set in two places: by refresh placement to the last row that received an ad, and by
     * getMoreContentList to the old list size minus one just before new rows are appended.
     */
    int lastADPosition = 0; //广告数据最后插入的位置

    /**
     * One page counter shared by both endpoints. Refresh sets it to 1, and each successful
     * response from either request increments it.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    /**
     * Replaced by the adapter's list after each successful first-page response; onADLoaded
     * compares ad positions against its size.
     */
    List<Object> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new LongVideoAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // MODE is set before the request so that ads requested after this page are placed
                // by the refresh rule.
                MODE = MODE_REFRESH;
                mDataList.clear();
                mPageNum = 1;
                getLongVideoList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                MODE = MODE_LOAD_MORE;
                getMoreContentList();
            }
        });
        // Triggers the refresh listener above, so the first page goes through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void fetchData() {

    }

    /**
     * First-page request. It is called only from refresh, and its success is the only place the ad
     * manager is created.
     */
    @SuppressLint("CheckResult")
    private void getLongVideoList() {
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getVideoList(11, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<LongVideoResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<LongVideoResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            mDataList = mAdapter.getData();
                            mDataList.addAll(response.getData().list);
                            mAdapter.setDataList(mDataList);
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // Ads are requested after the rows are in the list, so refresh
                            // placement has the full page size to check positions against. Each
                            // successful refresh builds a new ad manager.
                            initNativeExpressAD();
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Load-more request against getContentList. Its results go through the type filter before they
     * join the list.
     */
    private void getMoreContentList() {
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getContentList(11, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // Set again on the response in case a refresh changed MODE while the
                            // request was in flight.
                            MODE = MODE_LOAD_MORE;
                            mAddMoreDataList.clear();
                            mAddMoreDataList.addAll(response.getData().list);
                            Iterator<Object> iterator = mAddMoreDataList.iterator();
                            while (iterator.hasNext()) {
                                ContentBean tempContentBean = (ContentBean) iterator.next();
                                // Entries whose getType() is 4 are removed before appending. The
                                // cast requires every returned item to be a ContentBean.
                                if (tempContentBean.getType() == 4) {
                                    iterator.remove();
                                }
                            }
                            //新加载数据的广告从当前列表末尾之后开始插入
                            lastADPosition = mDataList.size() - 1;
                            mDataList.addAll(mAddMoreDataList);
                            mAdapter.setDataList(mDataList);
                            // mADManager is created only in initNativeExpressAD after a successful
                            // first page, so until then load-more asks for no ads. The ads that
                            // arrive are placed by onADLoaded in load-more mode.
                            if (mADManager != null) {
                                mADManager.loadAD(AD_COUNT);
                            }
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadmore(true);
                            // Advances the page shared with the refresh request.
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * Ad views take the full width with automatic height. The listener is this fragment, so
     * results come back to onADLoaded or onNoAD.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消除具体的广告尺寸
        mADManager = new NativeExpressAD(this.getActivity(), adSize, "YOUR_GDT_APP_ID",
                "YOUR_GDT_POS_ID", this); // 这里的Context必须为Activity
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // mAdViewList keeps every ad received so far; the loops below place only this batch.
        mAdViewList.addAll(list);
        // MODE belongs to this instance and holds whichever gesture set it last.
        if(MODE == MODE_REFRESH) {
            // Refresh example: with 10 rows and 10 ads, i = 0 and 1 give rows 3 and 7, which fit;
            // i = 2 gives 11, which is not below 10, so only two ads are placed and lastADPosition
            // ends at 7.
            for (int i = 0; i < list.size(); i++) {
                int position = FIRST_AD_POSITION + (ITEMS_PER_AD * i);
                if (position < mDataList.size()) {
                    NativeExpressADView adView = list.get(i);
                    GDTLogger.i("ad load[" + i + "]: " + getAdInfo(adView));
                    // 2: 视频广告
                    if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        // Only video ads get mediaListener, and its callbacks only log.
                        adView.setMediaListener(mediaListener);
                    }
                    // Remembers the last row that received an ad in this batch.
                    lastADPosition = position;
                    mAdapter.getAdViewPositionMap().put(adView, position); // 把每个广告在列表中位置记录下来
                    mAdapter.addADViewToPosition(position, adView);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < list.size(); i++) {
                // After a load-more, ads go every ITEMS_PER_AD rows after lastADPosition, i
                // counting this batch. With 10 rows before the load (lastADPosition 9) and 20
                // after, i = 1 and 2 give rows 13 and 17. i = 0 gives 9 and fails the > check,
                // and i = 3 gives 21, which is past the end.
                int position = lastADPosition + (ITEMS_PER_AD * i);
                int size = mDataList.size();
                if (position > lastADPosition && position < size) {
                    NativeExpressADView adView = list.get(i);
                    GDTLogger.i("ad load[" + i + "]: " + getAdInfo(adView));
                    if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        adView.setMediaListener(mediaListener);
                    }
                    mAdapter.addADViewToPosition(position, adView);
                    mAdapter.getAdViewPositionMap().put(adView, position); // 把每个广告在列表中位置记录下来
                }
            }
        }
    }

    /**
     * Builds a log string with the ad's title, description and pattern type, and adds the player
     * state for video ads. Returns null when the view has no bound data, so the log line then ends
     * in "null".
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",").append("desc:").append(adData.getDesc())
                    .append(",").append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) { // 模板广告已经有内置视频播放器，默认进行了自动播放，下面的代码仅作为获取播放器状态用
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Formats the player's state, duration and current position; returns null when there is no
     * player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState()
                    + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition();
        }
        return null;
    }


    /**
     * This and the following ad callbacks are empty, so clicks, exposure, closing, overlays and
     * render results do nothing here.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Attached only to video ads in onADLoaded. Each playback callback logs the current player
     * info through getVideoInfo, while the error and page callbacks log only their name.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @SuppressLint("LogConditional")
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i(TAG, "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(TAG, "onVideoLoading: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long l) {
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
}
