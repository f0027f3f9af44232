/*
 * Shows one video article with its player, a list of recommended videos, paged comments and two
 * native express ads, and lets a logged-in user collect, praise, comment, reply and share.
 * onCreate reads the article id and an optional ContentBean from the intent. initViews then wires
 * the views, fires the recommendation, comment and detail requests, starts a 20-second reward
 * countdown and loads both ads. Each network call is built on RetrofitManager, runs on the io
 * scheduler and is delivered on the main thread, where its result updates views and the fields
 * mBean, mPageNum and mReplyCommentId. EventBus delivers ShareSuccessEvent and ClickCommentEvent
 * here on the main thread while the activity is registered, from onCreate to onDestroy.
 */
package com.telrirex.xinghuo.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.ClickCommentEvent;
import com.telrirex.xinghuo.event.ShareSuccessEvent;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.model.CommentListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.ContentListResponseBean;
import com.telrirex.xinghuo.model.RewardResponseBean;
import com.telrirex.xinghuo.selected.adapter.ArticleCommentAdapter;
import com.telrirex.xinghuo.selected.adapter.VideoDetailRecAdapter;
import com.telrirex.xinghuo.util.ADReportUtil;
import com.telrirex.xinghuo.util.EmojiUtils;
import com.telrirex.xinghuo.util.ImageUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.KeyboardUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;
import com.telrirex.xinghuo.video.ui.RedPaperRewardFragment;
import com.telrirex.xinghuo.video.ui.ShareDialogFragment;
import com.telrirex.xinghuo.widget.EmptyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the click listener for the tappable views and as the listener for both NativeExpressAD
 * requests, so onADLoaded has to tell the two ad loads apart by the size of the list it receives.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "VideoDetailActivity";
    private RelativeLayout rlComment,rlContent,rlEdit;
    private RelativeLayout llApprentice;
    private TextView title,tvContent,tvSend,tvPraiseNum,tvCommentNum;
    private ImageView ivShare,ivLike,ivCover,ivPraise;

    /**
     * Article id from the intent extra key_item_id, or 0 when the extra is absent; every request
     * and the share url are built from it.
     */
    private int mArticleId = 0;
    /**
     * Becomes the article page url once onCreate appends the id, e.g. id 42 gives HOST_ONLINE +
     * /v1/page/article/42; it is both the link handed to the share dialog and the argument to
     * shareReward.
     */
    private String mUrl = RetrofitManager.HOST_ONLINE + "/v1/page/article/";
    private IjkVideoView mIjkVideoView;
    /**
     * Next comment page to request, starting at 1. It only advances after a page arrives with
     * data, so a failed load-more asks for the same page again; addComment resets it to 1.
     */
    private int mPageNum = 1;
    /**
     * Comments per page, sent with every getCommentList call.
     */
    private int mPageSize = 20;
    private VideoDetailRecAdapter mRecAdapter;
    private ArticleCommentAdapter mArticleCommentAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EmptyRecyclerView recyclerView,commentRecyclerView;

    private StandardVideoController controller;
    /**
     * Bean passed in the intent; when present its video url is set on the player at once,
     * otherwise the player waits for getDetail to supply one.
     */
    private ContentBean contentBean;
    private EditText etContent;
    /**
     * Detail returned by getDetail, null until that request succeeds. The like, praise and share
     * taps return early while it is null, and the favorite and praise callbacks keep its collect
     * and praise flags in step with the icons.
     */
    private ContentBean mBean;

    private CountDownTimer mCountDownTimer;
    /**
     * 20000 ms, so the view reward is requested 20 seconds after initViews; only onDestroy cancels
     * the timer, so pausing the screen does not stop the count.
     */
    private long mCountDownTime = 20000;
    /**
     * Text of the last send attempt; addComment overwrites it with the URL-encoded form before the
     * request goes out.
     */
    private String mContent;
    /**
     * 0 until a comment is tapped through ClickCommentEvent. After that it holds the id of the
     * tapped comment for the reply, until tv_content opens the bar for a new comment.
     */
    private int mReplyCommentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_detail);
        setTitle("");

        // The id is appended to mUrl before any request or share can use it, so both always see
        // the full article url.
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        mUrl = mUrl + mArticleId;
        // Null when opened from my comments; the video url then comes with the detail.
        contentBean = (ContentBean) getIntent().getSerializableExtra("key_item_content_bean");
        initViews();
        // Registered after initViews, since both subscriber methods touch views and the comment
        // list that must already exist.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        container = this.findViewById(R.id.container);
        containerSmall = this.findViewById(R.id.container_small);
        ivLike = findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        etContent = findViewById(R.id.edit_content);
        etContent.setOnClickListener(this);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setOnClickListener(this);
        tvPraiseNum = findViewById(R.id.tv_praise_num);
        tvCommentNum = findViewById(R.id.tv_commentNum);
        ivPraise = findViewById(R.id.iv_praise);
        ivPraise.setOnClickListener(this);
        rlContent = findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        rlComment = findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(this);
        rlEdit = findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
        mIjkVideoView = findViewById(R.id.video_view);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Gives the player a screen-wide 16:9 box plus one pixel; on a 1080-pixel-wide screen
        // integer math gives 1080*9/16 = 607, so the height is 608.
        mIjkVideoView.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16+1));
        controller = new StandardVideoController(this);
        findViewById(R.id.iv_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The url is set here only when the intent carried a bean; otherwise the player has no
        // source until getDetail returns.
        mIjkVideoView.setVideoController(controller);
        if (contentBean != null) {
            mIjkVideoView.setUrl(contentBean.getVideoUrl());
        }
        mIjkVideoView.setScreenScale(5);
        ivLike.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        ivCover = findViewById(R.id.thumb);

        //初始化评论列表视图
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        mRecAdapter = new VideoDetailRecAdapter(this);
        mArticleCommentAdapter  = new ArticleCommentAdapter(this);
        recyclerView.setAdapter(mRecAdapter);
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        TextView emptyView = findViewById(R.id.empty_tips);
        recyclerView.setEmptyView(emptyView);
        // Pull-to-refresh is off; the layout is used only for load-more, which pages the comment
        // list.
        mSmartRefreshLayout.setEnableRefresh(false);
        commentRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on both lists so scroll gestures are handled by the
        // enclosing layout rather than by each list.
        commentRecyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Loads the first comment page; the load-more listener set next fetches later pages
        // through the same getCommentList call.
        fetchData();

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getCommentList();
            }
        });
        // The countdown and both ad loads start after the views exist, because onADLoaded adds the
        // ad views to container and containerSmall.
        startCountTime();
        initNativeExpressAD();
        initNativeSmallExpressAD();
    }




    /**
     * Fires three independent requests whose callbacks may arrive in any order; each callback only
     * updates its own part of the screen.
     */
    private void fetchData() {
        //获取推荐视频列表
        getRecList();
        //获取评论列表
        getCommentList();

        //视频详情
        getDetail();
    }

    /**
     * The 1000 ms interval only drives onTick, which is empty; the single effect is rewardVideo
     * when the count ends.
     */
    private void startCountTime() {
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                rewardVideo();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Asks the server for the viewing reward of this article. A coin toast appears only when
     * rewardCode is 0 and rewardType is 1, e.g. an amount of 10 puts 10 into the message; type 2
     * and any other code show nothing, and failures show the request-failed toast.
     */
    @SuppressLint("CheckResult")
    private void rewardVideo() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).rewardVideo(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> rewardResponseBean) throws Exception {
                        if (rewardResponseBean != null && rewardResponseBean.getData() != null) {
                            RewardBean rewardBean = rewardResponseBean.getData().getReward();
                            if (rewardBean.getRewardCode() == 0) {
                                if (rewardBean.getRewardType() == 1) {
                                    String amount = String.valueOf(rewardBean.getAmount());
                                    String success = String.format("恭喜您获得%s金币奖励", amount);
                                    ToastUtils.INSTANCE.showToast(success);
                                } else if (rewardBean.getRewardType() == 2){
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Reports a share of url. With rewardCode 0, type 1 shows the same coin toast as rewardVideo,
     * while any other type opens RedPaperRewardFragment with the reward in its arguments under
     * KEY_REWORD. Errors are dropped without a message.
     */
    @SuppressLint("CheckResult")
    private void shareReward(String url) {
        RetrofitManager.getRetrofit().create(ConfigApi.class).shareSuccess(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> rewardResponseBean) throws Exception {
                        if (rewardResponseBean != null && rewardResponseBean.getData() != null) {
                            RewardBean rewardBean = rewardResponseBean.getData().getReward();
                            if (rewardBean.getRewardCode() == 0) {
                                if (rewardBean.getRewardType() == 1) {
                                    String amount = String.valueOf(rewardBean.getAmount());
                                    String success = String.format("恭喜您获得%s金币奖励", amount);
                                    ToastUtils.INSTANCE.showToast(success);
                                } else {
                                    RedPaperRewardFragment rewardFragment = new RedPaperRewardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(RedPaperRewardFragment.KEY_REWORD, rewardResponseBean.getData().getReward());
                                    rewardFragment.setArguments(bundle);
                                    rewardFragment.show(getSupportFragmentManager(),"share");
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Runs on the main thread per the annotation; the event's contents are not read, and the
     * reward is always claimed for this screen's article url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent shareSuccessEvent) {
        shareReward(mUrl);
    }

    /**
     * Requests recommended videos for this article with the fixed arguments 1 and 6, so this list
     * is fetched once and never paged; a null body leaves the adapter unchanged.
     */
    @SuppressLint("CheckResult")
    private void getRecList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getRecommendList(mArticleId, 1,6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> listResponseBeanCommonResponse) throws Exception {
                        if (listResponseBeanCommonResponse != null && listResponseBeanCommonResponse.getData() != null) {
                            mRecAdapter.setDataList(listResponseBeanCommonResponse.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * 文章详情获取
     */
    @SuppressLint("CheckResult")
    private void getDetail() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getArticleDetail(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> contentBeanCommonResponse) throws Exception {
                        if (contentBeanCommonResponse != null && contentBeanCommonResponse.getData() != null) {
                            // Stores the detail for the tap handlers; the icons, cover and counts
                            // below all come from it.
                            mBean = contentBeanCommonResponse.getData();
                            // Falls back to the detail's video url only when the intent carried no
                            // bean, so a bean from the intent keeps its own url.
                            if (contentBean == null) {
                                mIjkVideoView.setUrl(mBean.getVideoUrl());
                            }
                            if (mBean.isCollect()) {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
                            } else {
                                ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                            }
                            if (mBean.isPraise()) {
                                ivPraise.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                            } else {
                                ivPraise.setImageResource(R.drawable.activity_article_detail_praise_icon);
                            }
                            // Uses the first picture as the cover only when the array is non-null
                            // and non-empty; otherwise the cover is left as it was.
                            if (!(mBean.getPicArr() == null || mBean.getPicArr().length == 0)) {
                                ImageUtils.INSTANCE.showImage(ivCover, mBean.getPicArr()[0], true);
                            }

                            tvPraiseNum.setText(String.valueOf(mBean.getPraiseNum()));
                            tvCommentNum.setText(String.valueOf(mBean.getCommentNum()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Appends page mPageNum of the comments to the adapter. After the first page succeeds mPageNum
     * is 2, so the next load-more asks for page 2 with size 20.
     */
    @SuppressLint("CheckResult")
    private void getCommentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> listResponseBeanCommonResponse) throws Exception {
                        if (listResponseBeanCommonResponse != null && listResponseBeanCommonResponse.getData() != null) {
                            // mDataList is pointed at the adapter's list on each load, so
                            // positions from ClickCommentEvent index the list the adapter was
                            // given.
                            mDataList = mArticleCommentAdapter.getData();
                            mDataList.addAll(listResponseBeanCommonResponse.getData().list);
                            mArticleCommentAdapter.setDataList(mDataList);
                            // Advances only after a page with data, so a null body keeps the same
                            // page for the next attempt.
                            mPageNum++;
                        }
                        // Both spinners are closed on success, on null data and in the error
                        // handler, so the load-more footer does not stay spinning.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadmore(true);
                    }
                });
    }

    /**
     * The null check covers a resume before the player view is found; the player resumes together
     * with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIjkVideoView != null){
            mIjkVideoView.resume();
        }
        // Umeng session tracking expects onResume and onPause calls paired for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIjkVideoView != null){
            mIjkVideoView.pause();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Releases the player, stops the pending reward, frees both ad views and unregisters from
     * EventBus; without the cancel, rewardVideo could still fire after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIjkVideoView.release();
        mCountDownTimer.cancel();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (nativeExpressSmallADView != null) {
            nativeExpressSmallADView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the article from favorites. On success the collect flag and the icon flip, so the
     * next iv_like tap adds it back; on failure both stay as they were.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).deleteFavorite(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        if (mBean != null) {
                            mBean.setCollect(false);
                        }
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Branches that need a logged-in user or the loaded detail leave with return instead of break.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                // Guests go to login and nothing is toggled; with no detail yet the collect state
                // is unknown, so the tap is ignored.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                if (mBean == null) {
                    return;
                }
                // The request follows mBean's flag, which only changes after a server call
                // succeeds.
                if (mBean.isCollect()) {
                    deleteFavorite();
                }else {
                    addFavorite();
                }
                break;
            case R.id.iv_praise:
                // Same login and loaded-detail checks as iv_like, applied to the praise toggle.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }
                if (mBean == null) {
                    return;
                }
                if (mBean.isPraise()) {
                    deletePraise();
                }else {
                    addPraise();
                }
                break;
            case R.id.tv_send:
                // Sends a new comment or a reply, depending on mReplyCommentId.
                addComment();
                break;
            case R.id.tv_content:
                // Swaps the placeholder row for the edit row, for a new comment, not a reply. The
                // field must be made focusable before requestFocus, or the keyboard has nothing to
                // attach to.
                mReplyCommentId = 0;
                etContent.setHint("写评论...");
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent,0);
                break;
            case R.id.iv_share:
                // 详情未加载完成时无法分享
                if (mBean == null) {
                    return;
                }
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                shareDialogFragment.setShareTitle(mBean.getTitle());
                // Shares the article page url built in onCreate, the same url that shareReward
                // later reports.
                shareDialogFragment.setShareUrl(mUrl);
                shareDialogFragment.show(getSupportFragmentManager(),"share");
                break;
            case R.id.rl_edit:
                // Tapping the edit row closes it and shows the placeholder row again; the typed
                // text and mReplyCommentId are kept.
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
            case R.id.rl_comment:
                // Opens the full comment screen for this article, with an empty string as the
                // third argument.
                JumpUtils.jumpToCommentDetailActivity(this,mArticleId,"");
                break;
            default:
                break;
        }
    }

    /**
     * Un-praises the article; on success only mBean's praise flag and the icon change, and
     * failures show the request-failed toast.
     */
    @SuppressLint("CheckResult")
    private void deletePraise() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).deletePraise(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        if (mBean != null) {
                            mBean.setPraise(false);
                        }
                        ivPraise.setImageResource(R.drawable.activity_article_detail_praise_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));

                    }
                });
    }

    /**
     * Mirror of deletePraise: on success the praise flag is set and the selected icon shown; on
     * failure both are left alone.
     */
    @SuppressLint("CheckResult")
    private void addPraise() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).addPraise(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        if (mBean != null) {
                            mBean.setPraise(true);
                        }
                        ivPraise.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Sends the typed text as a new comment or as a reply, then resets the form and reloads the
     * comments.
     */
    @SuppressLint("CheckResult")
    private void addComment() {

        // Empty text stops here with a toast and no request.
        mContent = etContent.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }

        // The text passes through EmojiUtils and is then URL-encoded as UTF-8; text that reaches
        // the encoder as "hi there" becomes "hi+there". Java always supports UTF-8, so the catch
        // is not expected to run, but if it did mContent would still hold the raw typed text.
        String content = EmojiUtils.getString(mContent);
        try {
            mContent = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // A mReplyCommentId of 0 sends a new comment; a comment id sends a reply to that comment.
        RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId, mContent, mReplyCommentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        etContent.setText("");
                        rlContent.setVisibility(View.VISIBLE);
                        rlEdit.setVisibility(View.GONE);
                        KeyboardUtils.hideKeyboard(rlEdit);
                        // The page counter returns to 1 and the adapter's data is cleared before
                        // the reload, so the fresh page-1 results are not appended after the pages
                        // already shown.
                        mPageNum = 1;
                        mArticleCommentAdapter.getData().clear();
                        getCommentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Adds the article to favorites; on success the collect flag and the selected icon are set, so
     * the next tap removes it.
     */
    @SuppressLint("CheckResult")
    private void addFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("收藏成功");
                        if (mBean != null) {
                            mBean.setCollect(true);
                        }
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));

                    }
                });
    }

    /**
     * Comments behind the comment list, indexed by ClickCommentEvent positions; it is replaced by
     * the adapter's list on each page load.
     */
    private List<CommentBean> mDataList = new ArrayList<>();

    /**
     * Makes a tapped comment the reply target: its id goes into mReplyCommentId and its nickname
     * into the hint, then the edit row opens with the keyboard as in the tv_content branch. The
     * position must fall inside mDataList, which holds only comments already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentEvent(ClickCommentEvent clickCommentEvent) {
        int position = clickCommentEvent.getPos();
        mReplyCommentId = mDataList.get(position).getCommentId();

        rlContent.setVisibility(View.GONE);
        rlEdit.setVisibility(View.VISIBLE);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.setHint("你对" +mDataList.get(position).getNickname() + "说");
       InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(etContent,0);
    }

    /**
     * Slot for the ad from the one-ad request; onADLoaded makes it visible if it is not already.
     */
    private ViewGroup container;
    /**
     * Slot for the ad from the two-ad request, handled the same way.
     */
    private ViewGroup containerSmall;
    // 单个广告的实例配置项
    private NativeExpressAD nativeExpressAD;
    /**
     * Large ad view now shown; it is destroyed before a new one replaces it, and again in
     * onDestroy.
     */
    private NativeExpressADView nativeExpressADView;

    private NativeExpressAD nativeExpressSmallAD;
    /**
     * Small ad view now shown, destroyed on replacement and in onDestroy like the large one.
     */
    private NativeExpressADView nativeExpressSmallADView;

    /**
     * Requests one ad; the count of 1 is what onADLoaded uses to put the result into container.
     */
    private void initNativeExpressAD() {
        nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_APP_ID",
                "YOUR_AD_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1); //拉取数目
    }

    /**
     * Requests two ads; onADLoaded recognises this load by a list size other than 1 and shows only
     * the first view.
     */
    private void initNativeSmallExpressAD() {
        nativeExpressSmallAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_APP_ID",
                "YOUR_AD_SMALL_POS_ID", this);
        nativeExpressSmallAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI network auto play
                .setAutoPlayMuted(true)
                .build());
        nativeExpressSmallAD.loadAD(2); //拉取数目
    }
    /**
     * Full width with automatic height, shared by both ad slots.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH/*宽*/, ADSize.AUTO_HEIGHT/*高*/);
    }
    /**
     * 广告加载回调
     *
     * @param adList
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // A null or empty list changes nothing, so a slot keeps whatever ad it had.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        // Both loads share this callback, so the list size picks the slot: a list of 2 from the
        // small request goes to containerSmall, a list of 1 goes to container.
        if (adList.size() != 1) {
            if (nativeExpressSmallADView != null) {
                // The old view is destroyed and the container emptied before adding, so each slot
                // holds one ad view at a time.
                nativeExpressSmallADView.destroy();
            }
            if (containerSmall.getVisibility() != View.VISIBLE) {
                containerSmall.setVisibility(View.VISIBLE);
            }
            if (containerSmall.getChildCount() > 0) {
                containerSmall.removeAllViews();
            }

            nativeExpressSmallADView = adList.get(0);
            // The tag is the position id string that onADClicked later reports.
            nativeExpressSmallADView.setTag("YOUR_AD_SMALL_POS_ID");
            Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressSmallADView));

            // 视频广告
            if (nativeExpressSmallADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                nativeExpressSmallADView.setMediaListener(mediaListener);
            }
            containerSmall.addView(nativeExpressSmallADView);

            // render is called after the view has been added to its container.
            nativeExpressSmallADView.render();

        } else {
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }

            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            nativeExpressADView = adList.get(0);
            nativeExpressADView.setTag("YOUR_AD_POS_ID");
            Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
            // 视频广告
            if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                nativeExpressADView.setMediaListener(mediaListener);

            }
            container.addView(nativeExpressADView);
            nativeExpressADView.render();

        }
    }

    /**
     * Builds a log line of title, desc and pattern type, plus player state for video ads; returns
     * null when no data is bound, and the caller then logs the word null.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player as {state:S,duration:D,position:P}; a null player gives null.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{").append("state:").append(videoPlayer.getVideoState());
            stringBuilder.append(",").append("duration:").append(videoPlayer.getDuration());
            stringBuilder.append(",").append("position:").append(videoPlayer.getCurrentPosition()).append("}");
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * The render, exposure, overlay, close and no-ad callbacks are empty, so a failed or missing
     * ad leaves its slot as it was.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Reports the click under the tag set in onADLoaded; a view without a String tag is not
     * reported.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (nativeExpressADView.getTag() != null &&
                nativeExpressADView.getTag() instanceof String) {
            ADReportUtil.adClick((String) nativeExpressADView.getTag());
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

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
    public void onNoAD(AdError adError) {

    }

    /**
     * Shared by both ad slots; every callback only writes to the log, adding getVideoInfo output
     * where the player state is read.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };
}
