/*
 * Shows a vertically paged feed of short videos, moving one shared player view into whichever page
 * is selected. Pages of items come from VideoApi: a refresh resets paging to page 1, while
 * load-more and selecting the second-to-last item fetch the next page and append it. startPlay
 * fills the controller's author, description, counts and buttons from the selected item. After a
 * 500 ms delay it reparents the player, starts it and begins a 20-second timer whose end requests
 * a reward for that article. Favourite taps change the item and its counter only after the server
 * call succeeds, and positions 8, 16, 24 and so on load an interstitial ad shown as a popup.
 */
package com.telrirex.xinghuo.selected.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.api.VideoApi;
import com.telrirex.xinghuo.app.BaseFragment;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.LongVideoResponseBean;
import com.telrirex.xinghuo.model.RewardResponseBean;
import com.telrirex.xinghuo.selected.adapter.TikTokAdapter;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.video.ui.DialogCommentListFragment;
import com.telrirex.xinghuo.video.ui.RedPaperRewardFragment;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;
import com.telrirex.xinghuo.widget.controller.TikTokController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lifecycle and visibility callbacks pause, resume or release the shared player, so the player
 * exists only between onCreateView and onDestroy.
 */
public class ShortVideoFragment extends BaseFragment {

    private static final String TAG = "ShortVideoFragment";
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ShortVideoFragment instance;
    /**
     * The one player for the whole feed; startPlay detaches it from the old page and adds it to
     * the new one instead of each item owning a player.
     */
    private IjkVideoView mIjkVideoView;
    private TikTokController mTikTokController;
    private TikTokAdapter mTikTokAdapter;
    /**
     * Null until the first response arrives; after that it is the same list object the adapter
     * holds, so edits here change what the adapter shows.
     */
    private List<ContentBean> mVideoList;
    /**
     * The next page to request; it starts at 1, a refresh sets it back to 1, and it grows only
     * after a successful response, so after a refresh and one load-more the next request asks for
     * page 3.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private RecyclerView mRecyclerView;
    /**
     * The adapter position now playing; starting at 0 makes onInitComplete play the first item,
     * and startPlay's favourite handler also writes it before a favourite call.
     */
    private int mCurrentPosition;
    private GestureDetector gestureScanner;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by onHiddenChanged and pauseVideo and read by onResume; resumeVideo does not clear it,
     * so after pauseVideo a later onResume leaves the player paused until onHiddenChanged(false).
     */
    private boolean isHidden = false;
    /**
     * Base of the share link; startPlay appends the article id to it.
     */
    private String mUrl = RetrofitManager.HOST_ONLINE + "/v1/page/article/";
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds of continuous play (20 000) before the reward request for the current article.
     */
    private long mCountDownTime = 20 * 1000;
    /**
     * The cached interstitial ad, kept only while it was built for the same position id held in
     * posId.
     */
    private InterstitialAD iad;
    private String posId;
    /**
     * 单例化
     */
    public static ShortVideoFragment getInstance() {
        if (instance == null) {
            instance = new ShortVideoFragment();
        }
        return instance;
    }

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs before initView, and initView builds the adapter, player and refresh
        // listeners, so every other member that touches the player needs this to have run.
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so onResume will not restart playback while the fragment is hidden.
        isHidden = hidden;
        if (hidden) {
            mIjkVideoView.pause();
        } else {
            mIjkVideoView.resume();
        }
    }

    /**
     * 恢复暂停
     */
    public void resumeVideo() {
        if (mIjkVideoView != null) {
            mIjkVideoView.resume();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // Marks the fragment hidden as well as pausing, so a later onResume keeps the video
        // paused.
        isHidden = true;
        if (mIjkVideoView != null) {
            mIjkVideoView.pause();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIjkVideoView != null) {
            mIjkVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a visible fragment; a fragment paused through pauseVideo or hidden by
        // onHiddenChanged stays paused.
        if (mIjkVideoView != null && !isHidden) {
            mIjkVideoView.resume();
        }
    }

    private void initData() {
    }

    /**
     * 获取短视频列表
     */
    @SuppressLint("CheckResult")
    private void getShortVideoList() {
        // Requests one page using a fixed first argument of 12 with the current page number and
        // page size; the network call runs on the io scheduler and the result is handled on the
        // main thread.
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getVideoList(12, mPageNum, mPageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<LongVideoResponseBean>>() {
            @Override
            public void accept(CommonResponse<LongVideoResponseBean> commonResponse) throws Exception {
                // An empty response only stops the refresh and load-more indicators; mPageNum is
                // not advanced, so the next load asks for the same page again.
                if (commonResponse == null || commonResponse.getData() == null) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadmore(true);
                    return;
                } else
                if (mTikTokAdapter.getData() != null) {
                    List<ContentBean> list = mTikTokAdapter.getData();
                    // Page 1 (a refresh) replaces the shown items; further pages follow them.
                    if (mPageNum == 1) {
                        list.clear();
                    }
                    list.addAll(commonResponse.getData().list);
                    mVideoList = list;
                    mTikTokAdapter.setDataList(mVideoList);
                } else {
                    // First data for an adapter built with a null list: the response list itself
                    // becomes the shared list.
                    mVideoList = commonResponse.getData().list;
                    mTikTokAdapter.setDataList(mVideoList);
                }
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
                // Advanced only here, after data was applied, so a failed or empty request is
                // retried with the same page number.
                mPageNum++;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
                // Failure shows a toast and stops both indicators but leaves mPageNum as it was.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
            }
        });
    }

    private void initView(View view) {
        mIjkVideoView = new IjkVideoView(getActivity());
        // Looping makes the selected video repeat until another page is selected, so the reward
        // timer can run its full 20 seconds on a short clip.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setLooping()
                .build();
        mIjkVideoView.setPlayerConfig(playerConfig);
        mTikTokController = new TikTokController(getActivity());
        mIjkVideoView.setVideoController(mTikTokController);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // mVideoList is still null here on first creation; items reach the adapter later through
        // setDataList in getShortVideoList.
        mTikTokAdapter = new TikTokAdapter(mVideoList, getActivity());
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTikTokAdapter);

        //监听（垂直方向上的）滑动事件
        //页面选中时，自动播放视频
        //页面释放后，自动释放视频资源
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //第一次初始化成功后，自动开始播放第一个视频
                startPlay(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that is playing owns the player, so releasing another page's
                // position would stop the wrong video.
                if (mCurrentPosition == position) {
                    mIjkVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already current must not restart the video or the
                // reward timer.
                if (mCurrentPosition == position) return;
                //页面选中后自动开始播放
                startPlay(position);
                mCurrentPosition = position;
                //加载更多
                if (position == mVideoList.size() - 2) {
                    getShortVideoList();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts paging; the success handler then clears the list
                // because mPageNum is 1, and resetNoMoreData re-enables load-more.
                mPageNum = 1;
                getShortVideoList();
                refreshLayout.resetNoMoreData();
            }
        });
        // The refresh listener is registered above before this call, so the first load runs
        // through onRefresh with mPageNum set to 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getShortVideoList();
            }
        });
    }

    /**
     * 开始播放
     */
    private void startPlay(final int position) {
        // Positions 8, 16, 24 and so on load an ad; position 0 is excluded even though 0 % 8 is 0.
        if (position!=0&&position % 8 == 0) {
            showAsPopup();
        }
        // The page view is taken as the first attached child of the list rather than looked up by
        // position, so it depends on the paging layout keeping the selected page at index 0.
        View itemView = mRecyclerView.getChildAt(0);
        final ContentBean bean = mVideoList.get(position);
        final FrameLayout frameLayout = itemView.findViewById(R.id.container);
        if (null != bean.getPicArr() && bean.getPicArr().length > 0) {
            // Cover is the first picture, requested at a quarter of the window width on both
            // sides; a 1080-pixel-wide window asks for 270 by 270.
            String cover = CommonUtils.getImageUrl(bean.getPicArr()[0], CommonUtils.getWindowWidth(getActivity()) / 4, CommonUtils.getWindowWidth(getActivity()) / 4);
            ImageUtils.INSTANCE.showImage(mTikTokController.getThumb(), cover, true);
        }
        mTikTokController.getTvAuthor().setText(bean.getAuthor());
        mTikTokController.getTvDesc().setText(bean.getDescription());
        mTikTokController.getTvComment().setText(String.valueOf(bean.getCommentNum()));
        mTikTokController.getTvPraise().setText(String.valueOf(bean.getCollectNum()));
        // All controller listeners are set again on every startPlay so their handlers capture this
        // call's bean and position.
        mTikTokController.getLiContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                } else {
                    mIjkVideoView.resume();
                }
            }
        });
        mTikTokController.getLlComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCommentListFragment dialogCommentListFragment = new DialogCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(DialogCommentListFragment.KEY_ARTICLE_ID, bean.getArticleId());
                dialogCommentListFragment.setArguments(bundle);
                // The comment dialog gets the article id through its arguments Bundle and is shown
                // with the activity's platform fragment manager.
                dialogCommentListFragment.show(getActivity().getFragmentManager(), "DialogCommentListFragment");
            }
        });
        mTikTokController.getLlShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is the fixed base plus the article id, and the item's title is
                // passed as the share title.
                String shareUrl = mUrl + bean.getArticleId();
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                shareDialogFragment.setShareTitle(bean.getTitle());
                shareDialogFragment.setShareUrl(shareUrl);
                shareDialogFragment.show(getActivity().getSupportFragmentManager(), "share");
            }
        });
        //点击切换播放/暂停
        mIjkVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                } else {
                    mIjkVideoView.resume();
                }
                // Returning false leaves the touch unconsumed, so other handlers of the same event
                // still receive it.
                return false;
            }
        });
        // The praise icon is taken from the item's stored collect flag, which the favourite
        // callbacks keep in step with the server.
        if (bean.isCollect()) {
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
        } else {
            mTikTokController.getIvPraise().setImageResource(R.drawable.fragment_short_video_praise);
        }
        mTikTokController.getLlPraise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourited items are removed and others added; mCurrentPosition is set first
                // because the success callbacks update mVideoList at that index.
                if (bean.isCollect()) {
                    mCurrentPosition = position;
                    deleteFavorite(mTikTokController.getIvPraise(), mTikTokController.getTvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                } else {
                    mCurrentPosition = position;
                    addFavorite(mTikTokController.getIvPraise(), mTikTokController.getTvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                }
            }
        });
        // Runs 500 ms after selection; the video URL is read again by position from mVideoList
        // when it fires.
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //要注意开始播放前的视频也在列表页中，所以需要将它从列表中移除。
                ViewParent parent = mIjkVideoView.getParent();
                // A view can have only one parent and addView throws if it already has one, so the
                // player is detached from the previous page first.
                if (parent != null && parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(mIjkVideoView);
                }
                frameLayout.addView(mIjkVideoView);
                mIjkVideoView.setUrl(mVideoList.get(position).getVideoUrl());
                mIjkVideoView.setScreenScale(5);
                mIjkVideoView.start();
                // Cancelling the previous timer means a reward is requested only for an article
                // that plays for the full 20 seconds after its own start.
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                startCountTime(bean.getArticleId());
            }
        }, 500);
    }

    private void startCountTime(final int articleId) {
        // Ticks every second but only onFinish acts; the timer starts as soon as it is built.
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Fires once, 20 seconds after playback of this article began, unless startPlay or
                // onDestroy cancelled the timer first.
                rewardVideo(articleId);
            }
        }.start();
    }

    /**
     * 奖励金币/红包
     *
     * @param articleId
     */
    @SuppressLint("CheckResult")
    private void rewardVideo(int articleId) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).rewardVideo(articleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
            @Override
            public void accept(CommonResponse<RewardResponseBean> commonResponse) throws Exception {
                // A null response or missing data ends the call silently, with no toast.
                if (commonResponse == null || commonResponse.getData() == null) {
                    return;
                }
                RewardBean rewardBean = commonResponse.getData().getReward();
                // Only rewardCode 0 leads to any message: type 1 shows a coin toast with the
                // amount, type 2 opens the red-packet dialog, and any other code or type shows
                // nothing.
                if (rewardBean.getRewardCode() == 0) {
                    if (rewardBean.getRewardType() == 1) {
                        //金币奖励
                        String msg = String.format("恭喜您获得%s金币奖励",
                                String.valueOf(rewardBean.getAmount()));
                        ToastUtils.INSTANCE.showToast(msg);
                    } else if (rewardBean.getRewardType() == 2) {
                        //红包
                        RedPaperRewardFragment redPaperRewardFragment = new RedPaperRewardFragment();
                        Bundle bundle = new Bundle();
                        // The whole RewardBean is handed to the dialog through its arguments
                        // Bundle.
                        bundle.putSerializable(RedPaperRewardFragment.KEY_REWORD, rewardBean);
                        redPaperRewardFragment.setArguments(bundle);
                        redPaperRewardFragment.show(getActivity().getSupportFragmentManager(), "share");
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
            }
        });
    }

    /**
     * 点赞
     *
     * @param articleId
     */
    @SuppressLint("CheckResult")
    private void addFavorite(final ImageView ivLike, final TextView tvLike, int articleId) {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addFavorite(articleId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse commonResponse) throws Exception {
                // Updates the item at mCurrentPosition, which the praise click set to the tapped
                // item just before calling this.
                mVideoList.get(mCurrentPosition).setCollect(true);
                ivLike.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                // The new count comes from the displayed text plus one, so "12" becomes 13; the
                // text must be a plain integer or Integer.valueOf throws.
                int collectNum = Integer.valueOf(tvLike.getText().toString())+1;
                mVideoList.get(mCurrentPosition).setCollectNum(collectNum);
                tvLike.setText(String.valueOf(collectNum));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param articleId
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ImageView ivLike, final TextView tvLike, int articleId) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).deleteFavorite(articleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse commonResponse) throws Exception {
                mVideoList.get(mCurrentPosition).setCollect(false);
                ivLike.setImageResource(R.drawable.fragment_short_video_praise);
                ivLike.setImageResource(R.drawable.fragment_short_video_praise);
                // Mirrors addFavorite but subtracts one from the displayed count, so "13" becomes
                // 12, and stores it on the item.
                int collectNum = Integer.valueOf(tvLike.getText().toString())-1;
                mVideoList.get(mCurrentPosition).setCollectNum(collectNum);
                tvLike.setText(String.valueOf(collectNum));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
            }
        });
    }
    /**
     * 初始化插屏广告
     */
    private InterstitialAD getIAD() {
        String posID = getPosID();
        // On the first call iad is null, so posId is not compared; later calls return the cached
        // ad while the position id is unchanged.
        if(iad != null && posId.equals(posID)) {
            return iad;
        }
        posId = posID;
        // A changed position id closes and destroys the old ad before a new one is built for the
        // new id.
        if (iad != null) {
            iad.closePopupWindow();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new InterstitialAD(getActivity(), "YOUR_AD_APP_ID", posId);
        }
        return iad;
    }

    /**
     * 显示广告
     */
    private void showAD() {
        getIAD().setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                iad.show();
            }
        });
        iad.loadAD();
    }

    private void showAsPopup() {
        // Each call replaces the listener; once the ad is received it is shown as a popup window,
        // and on no ad only the error code and message are logged.
        getIAD().setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                iad.showAsPopupWindow();
            }
        });
        // Loading starts only after the listener is set, so the receive callback is in place
        // before a result arrives.
        iad.loadAD();
    }


    private String getPosID() {
        // An empty or null posId falls back to the default id, so getIAD always has a non-empty id
        // to compare and build with.
        return TextUtils.isEmpty(posId) ? "YOUR_AD_POS_ID" : posId;
    }


    public void release() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player created in initView; onCreateView must have run first. The watch
        // timer and the interstitial ad end with the screen, so no reward or ad comes after it.
        mIjkVideoView.release();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        if (iad != null) {
            iad.closePopupWindow();
            iad.destroy();
            iad = null;
        }
    }
}
