/*
 * Shows one article screen: the article page loads in a WebView from a URL built from the article
 * id in the launching intent, while Retrofit/RxJava requests fill in the detail counts, a
 * recommended-article list and a paged comment list below it. onCreate wires the views, sends the
 * three data requests and registers with EventBus. Click handlers, event subscribers and request
 * callbacks all run on the main thread and share fields such as mBean, mPageNum, mDataList and
 * mReplyCommentId. A 20-second timer started at setup asks for a reading reward, and a share
 * success event asks for a share reward; either result becomes a toast or a reward dialog. Two
 * native express ads are loaded into separate containers and released in onDestroy, together with
 * the timer and the EventBus registration.
 */
package com.telrirex.xinghuo.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telrirex.xinghuo.selected.adapter.ArticleDetailRecAdapter;
import com.telrirex.xinghuo.util.ADReportUtil;
import com.telrirex.xinghuo.util.EmojiUtils;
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
 * Acts as its own click listener for the bottom bar and as the listener for both native ad
 * loaders, so one set of ad callbacks serves both placements and has to tell them apart.
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "ArticleDetailActivity";

    /**
     * Article id from the intent extra "key_item_id". It is 0 when the extra is missing, and that
     * 0 is still used in every request and in the page URL.
     */
    private int mArticleId = 0;
    /**
     * Base of the article page URL. onCreate appends the id once, so id 42 gives HOST_ONLINE +
     * "/v1/page/article/42". That full URL is loaded in the WebView, passed to the share dialog
     * and sent to the share reward request.
     */
    private String mUrl = RetrofitManager.HOST_ONLINE + "/v1/page/article/";

    private ImageView ivLike;
    private ImageView ivPraise;
    private ImageView ivShare;
    private TextView tvSend;
    private EditText etContent;
    private TextView tvContent;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private RelativeLayout rlContent;
    private RelativeLayout rlEdit;
    private RelativeLayout rlComment;

    private SmartRefreshLayout mSmartRefreshLayout;
    private EmptyRecyclerView recyclerView;
    private WebSettings mWebSettings;
    private WebView mWebView;
    /**
     * Article detail from getDetail. It stays null until that request succeeds, and the like,
     * praise and share handlers return early while it is null.
     */
    private ContentBean mBean;
    private ArticleDetailRecAdapter mRecAdapter;
    private EmptyRecyclerView commentRecyclerView;
    private ArticleCommentAdapter mArticleCommentAdapter;
    /**
     * Id of the comment being replied to; 0 means a new top-level comment. A ClickCommentEvent
     * sets it. Opening the plain comment box or closing the edit panel with back sets it to 0.
     */
    private int mReplyCommentId;

    /**
     * Raw text read from the input box by addComment, before emoji conversion and URL encoding.
     */
    private String mContent;

    /**
     * Hosts for the main and small ad views. onADLoaded picks one by the size of the loaded ad
     * list.
     */
    private ViewGroup container;
    private ViewGroup containerSmall;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressSmallAD;
    private NativeExpressADView nativeExpressSmallADView;

    /**
     * Reading timer. It calls rewardArticle once after mCountDownTime milliseconds, and onDestroy
     * cancels it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * 20000 ms, so the reading reward is requested after 20 seconds on this screen.
     */
    private long mCountDownTime = 20000;

    /**
     * Next comment page to request, starting at 1. It moves forward only after a non-empty page,
     * so after an empty page the next load-more asks for the same page again. It is reset to 1
     * after a comment is posted.
     */
    private int mPageNum = 1;
    /**
     * Comments per page. With 5 per page, once pages 1 and 2 have loaded, mPageNum is 3 and up to
     * 10 comments are held.
     */
    private int mPageSize = 5;

    /**
     * Comments loaded so far, taken from the adapter's data on each non-empty page. Positions from
     * ClickCommentEvent index into this list to find the comment id and nickname.
     */
    private List<CommentBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        // A missing extra yields 0 rather than an exception.
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        // Appending happens once, before initViews loads mUrl, so the WebView gets the full
        // article URL and not the bare base.
        mUrl = mUrl + mArticleId;

        showBackIcon();
        // initViews must run before fetchData, because the request callbacks write into the views
        // and adapters it sets up.
        initViews();
        fetchData();

        // Load-more at the bottom of the refresh layout fetches the next comment page. Pull-down
        // refresh is disabled in initViews, so this is the only paging trigger.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });
        // Registration lets onClickCommentEvent and onShareSuccessEvent receive events. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }


    /**
     * Starts a single countdown that ticks every 1000 ms. onTick does nothing; only onFinish acts,
     * by requesting the reading reward.
     */
    private void startCountTime() {
        mCountDownTimer = new CountDownTimer(mCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                rewardArticle();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from requesting a reward after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Each ad view is released here. onADLoaded also destroys an earlier view for the same
        // slot before replacing it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (nativeExpressSmallADView != null) {
            nativeExpressSmallADView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the views, sets this activity as their click listener, configures the WebView and
     * both lists, then starts the reward timer and both ad loads.
     */
    private void initViews() {
        container = findViewById(R.id.container);
        containerSmall = findViewById(R.id.container_small);
        ivLike = findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        ivPraise = findViewById(R.id.iv_praise);
        ivPraise.setOnClickListener(this);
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

        rlContent = findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        rlComment = findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(this);
        rlEdit = findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        mWebView = findViewById(R.id.webView);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);

        // Wide viewport with overview mode fits the page to the screen width. Zoom is by pinch
        // only, because the on-screen zoom buttons are hidden.
        mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);

        // JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        // On API 21 and below, the WebView draws in a software layer instead of a hardware one.
        if (Build.VERSION.SDK_INT <= 21) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // recyclerView holds the recommended articles and commentRecyclerView holds the comments;
        // both are vertical lists with the same top item decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        mRecAdapter = new ArticleDetailRecAdapter(this);
        mArticleCommentAdapter = new ArticleCommentAdapter(this);
        recyclerView.setAdapter(mRecAdapter);
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        // Only the recommendation list gets the empty-tips view; the comment list has none.
        TextView emptyTips = findViewById(R.id.empty_tips);
        recyclerView.setEmptyView(emptyTips);
        // Pull-down refresh is off, so the layout is used only for load-more paging of comments.
        mSmartRefreshLayout.setEnableRefresh(false);

        commentRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off for both lists, so they scroll with the enclosing layout instead
        // of on their own.
        recyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setNestedScrollingEnabled(false);

        // The reading timer starts when the views are set up, not when the page finishes loading.
        startCountTime();
        initNativeExpressAD();
        initNativeSmallExpressAD();
    }

    /**
     * Sends three independent requests. Their callbacks can arrive in any order, and each one
     * touches only its own views or adapter.
     */
    private void fetchData() {
        getRecList();
        getCommentList();
        getDetail();
    }

    @SuppressLint("CheckResult")
    private void rewardArticle() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .rewardArticle(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            RewardBean reward = response.getData().getReward();
                            if (reward.getRewardCode() == 0) {
                                if (reward.getRewardType() == 1) {
                                    // 金币奖励
                                    String msg = String.format("恭喜您获得%s金币奖励", String.valueOf(reward.getAmount()));
                                    ToastUtils.INSTANCE.showToast(msg);
                                } else {
                                    // 红包奖励
                                    RedPaperRewardFragment fragment = new RedPaperRewardFragment();
                                    Bundle bundle = new Bundle();
                                    // The whole reward bean is handed to the dialog as a
                                    // serializable argument under its key.
                                    bundle.putSerializable(RedPaperRewardFragment.KEY_REWORD, response.getData().getReward());
                                    fragment.setArguments(bundle);
                                    fragment.show(getSupportFragmentManager(), "share");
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

    @SuppressLint("CheckResult")
    private void shareReward(String url) {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .shareSuccess(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<RewardResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            RewardBean reward = response.getData().getReward();
                            if (reward.getRewardCode() == 0) {
                                if (reward.getRewardType() == 1) {
                                    // 金币奖励
                                    String msg = String.format("恭喜您获得%s金币奖励", String.valueOf(reward.getAmount()));
                                    ToastUtils.INSTANCE.showToast(msg);
                                } else {
                                    // 红包奖励
                                    RedPaperRewardFragment fragment = new RedPaperRewardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(RedPaperRewardFragment.KEY_REWORD, response.getData().getReward());
                                    fragment.setArguments(bundle);
                                    fragment.show(getSupportFragmentManager(), "share");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentEvent(ClickCommentEvent event) {
        int pos = event.getPos();
        mReplyCommentId = mDataList.get(pos).getCommentId();
        rlContent.setVisibility(View.GONE);
        rlEdit.setVisibility(View.VISIBLE);
        // The field must be focusable before requestFocus can succeed, and it must hold focus for
        // showSoftInput to open the keyboard for it.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.setHint("你对" + mDataList.get(pos).getNickname() + "说");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etContent, 0);
    }

    @SuppressLint("CheckResult")
    private void getDetail() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getArticleDetail(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            mBean = response.getData();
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

    @SuppressLint("CheckResult")
    private void getRecList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getRecommendList(mArticleId, 1, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentListResponseBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            // The response list is handed to the adapter as it arrives.
                            mRecAdapter.setDataList(response.getData().list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void getCommentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .getCommentList(mArticleId, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> response) throws Exception {
                        // Every part of the chain is checked for null before the list is read, and
                        // a non-zero code is treated like no data.
                        if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().list != null) {
                            if (response.getData().list.size() != 0) {
                                // The page is added to the adapter's current data instead of
                                // replacing it, so pages build up: page 1 gives 5 comments and
                                // page 2 brings the total to 10.
                                mDataList = mArticleCommentAdapter.getData();
                                mDataList.addAll(response.getData().list);
                                mArticleCommentAdapter.setDataList(mDataList);
                                mPageNum++;
                            }
                        }
                        // Both finish calls run on every delivered response, empty or not, so the
                        // load-more indicator always stops. The error path does the same.
                        mSmartRefreshLayout.finishRefresh(0);
                        mSmartRefreshLayout.finishLoadmore(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("" + getResources().getString(R.string.request_failed));
                        mSmartRefreshLayout.finishRefresh(0);
                        mSmartRefreshLayout.finishLoadmore(0);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        shareReward(mUrl);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics call here is paired with the one in onPause, marking when this screen is
        // resumed and paused.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_like:
                // When no user is logged in, the user is sent to login and nothing else happens.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }

                if (mBean == null) {
                    return;
                }

                // The local flag decides whether to add or remove. The flag changes only when that
                // request delivers a response.
                if (mBean.isCollect()) {
                    deleteFavorite();
                } else {
                    addFavorite();
                }
                break;
            case R.id.iv_praise:
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                    return;
                }

                if (mBean == null) {
                    return;
                }

                if (mBean.isPraise()) {
                    deletePraise();
                } else {
                    addPraise();
                }
                break;
            case R.id.iv_share:
                if (mBean == null) {
                    return;
                }
                // The share dialog gets the article title and the same URL that shareReward later
                // sends.
                ShareDialogFragment fragment = ShareDialogFragment.newInstance();
                fragment.setShareTitle(mBean.getTitle());
                fragment.setShareUrl(mUrl);
                fragment.show(getSupportFragmentManager(), "share");
                break;
            case R.id.rl_comment:
                // Opens the full comment screen for this article, with an empty string as the
                // third argument.
                JumpUtils.jumpToCommentDetailActivity(this, mArticleId, "");
                break;
            case R.id.tv_send:
                addComment();
                break;
            case R.id.tv_content:
                // Opening the box from the plain field starts a top-level comment, so any reply
                // target is cleared and the hint is reset.
                mReplyCommentId = 0;
                etContent.setHint("写评论...");
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
                break;
            case R.id.rl_edit:
                // Tapping the edit panel itself collapses it back to the bottom bar. Unlike back,
                // this keeps the typed text and the reply target.
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (rlEdit.getVisibility() == View.VISIBLE) {
            rlContent.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.GONE);
            etContent.setText("");
            mReplyCommentId = 0;
            KeyboardUtils.hideKeyboard(rlEdit);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    private void addFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addFavorite(mArticleId)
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

    @SuppressLint("CheckResult")
    private void addPraise() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addPraise(mArticleId)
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

    @SuppressLint("CheckResult")
    private void deleteFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deleteFavorite(mArticleId)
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


    @SuppressLint("CheckResult")
    private void deletePraise() {
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .deletePraise(mArticleId)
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

    @SuppressLint("CheckResult")
    private void addComment() {
        mContent = etContent.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }
        // Emoji are converted by EmojiUtils first, and the result is then URL-encoded as UTF-8. If
        // encoding throws, the converted but unencoded text is sent.
        String comment = EmojiUtils.getString(mContent);
        try {
            comment = URLEncoder.encode(comment, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RetrofitManager.getRetrofit().create(ConfigApi.class)
                .addComment(mArticleId, comment, mReplyCommentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // On success the draft is cleared, the edit panel is closed and the
                        // keyboard is hidden before the comments are reloaded.
                        ToastUtils.INSTANCE.showToast("发送成功");
                        etContent.setText("");
                        rlContent.setVisibility(View.VISIBLE);
                        rlEdit.setVisibility(View.GONE);
                        KeyboardUtils.hideKeyboard(rlEdit);
                        // Resetting the page and clearing the adapter's data before getCommentList
                        // makes page 1 start a fresh list instead of being added after the old
                        // pages.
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
     * Requests one ad for the main container. Video ads autoplay only on Wi-Fi and start muted.
     * onADLoaded relies on the count of 1 to route the result to container.
     */
    private void initNativeExpressAD() {
        nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_APP_ID", "YOUR_POST_AD_PLACEMENT_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Requests two ads for the small container. onADLoaded routes any list whose size is not one
     * here and shows only its first ad.
     */
    private void initNativeSmallExpressAD() {
        nativeExpressSmallAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_APP_ID", "YOUR_ARTICLE_DETAIL_AD_PLACEMENT_ID", this);
        nativeExpressSmallAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressSmallAD.loadAD(2);
    }

    /**
     * Full width with automatic height, so the ad's height follows its content.
     */
    private ADSize getMyADSize() {
        // 入参分别为 ADSize.FULL_WIDTH 和 期望的广告的高度
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // An empty or null list leaves both containers as they are.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        if (adList.size() == 1) {
            // The earlier view for this slot is destroyed and the container emptied before the new
            // one is added, so a reload never stacks two ads.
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
            // The tag holds the placement id that onADClicked reports.
            nativeExpressADView.setTag("YOUR_POST_AD_PLACEMENT_ID");
            Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
            // 视频广告
            if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                // Only video ads get the media listener, and that listener only logs playback
                // state.
                nativeExpressADView.setMediaListener(mediaListener);
            }
            container.addView(nativeExpressADView);
            // render is called after the view is attached to its container.
            nativeExpressADView.render();
        } else {
            if (nativeExpressSmallADView != null) {
                nativeExpressSmallADView.destroy();
            }
            if (containerSmall.getVisibility() != View.VISIBLE) {
                containerSmall.setVisibility(View.VISIBLE);
            }
            if (containerSmall.getChildCount() > 0) {
                containerSmall.removeAllViews();
            }
            nativeExpressSmallADView = adList.get(0);
            nativeExpressSmallADView.setTag("YOUR_ARTICLE_DETAIL_AD_PLACEMENT_ID");
            Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressSmallADView));
            // 视频广告
            if (nativeExpressSmallADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                nativeExpressSmallADView.setMediaListener(mediaListener);
            }
            containerSmall.addView(nativeExpressSmallADView);
            nativeExpressSmallADView.render();
        }

    }

    /**
     * Render, exposure, overlay, leave and close callbacks take no action on this screen.
     */
    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        if (adView.getTag() != null) {
            if (adView.getTag() instanceof String) {
                ADReportUtil.adClick((String) adView.getTag());
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    /**
     * Builds a one-line description for logs, such as "title:T,desc:D,patternType:P", with ",
     * video info: {...}" added for video ads. It returns null when the view has no bound data, and
     * the log line then prints "null".
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ");
                infoBuilder.append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and position as "{state:S,duration:D,position:P}", or
     * returns null when the ad has no video player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{"
                    + "state:" + videoPlayer.getVideoState() + ","
                    + "duration:" + videoPlayer.getDuration() + ","
                    + "position:" + videoPlayer.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    /**
     * Created along with the activity, so it already exists when an ad loads. Each callback only
     * logs, and some also read the player state through getVideoInfo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {


        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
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
            Log.i(TAG, "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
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
