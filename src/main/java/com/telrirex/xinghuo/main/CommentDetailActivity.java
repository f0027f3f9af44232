/*
 * Shows an article's comment list with a bottom bar for favoriting the article and for writing a
 * comment or a reply. onCreate reads the article id from the intent, then starts the first comment
 * page and the article-detail request at the same time. The load-more gesture fetches further
 * pages through the same getCommentList, which advances mPageNum after each page that returns
 * data. The bottom bar swaps between a collapsed row (rl_content) and an edit row (rl_edit).
 * Tapping tv_content opens it for a new comment; a ClickCommentEvent from the list opens it as a
 * reply by setting mReplyCommentId. A successful send resets paging and reloads the list from page
 * one.
 */
package com.telrirex.xinghuo.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.event.ClickCommentEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.model.CommentListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.selected.adapter.ArticleCommentAdapter;
import com.telrirex.xinghuo.util.EmojiUtils;
import com.telrirex.xinghuo.util.JumpUtils;
import com.telrirex.xinghuo.util.KeyboardUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.util.ViewUtils;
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
 * Handles clicks for the like icon, the collapsed and edit rows, and the send button. It also
 * receives ClickCommentEvent through EventBus while it is registered.
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private EmptyRecyclerView recyclerView;
    private TextView tvContent;
    private TextView tvPraiseNum, tvCommentNum;
    private EmptyRecyclerView commentRecyclerView;
    private ImageView ivLike;
    private TextView tvSend;
    private EditText etContent;
    private ArticleCommentAdapter mArticleCommentAdapter;
    /**
     * Holds the article detail from getDetail and is null until that request succeeds; while it is
     * null, a logged-in tap on the like icon does nothing.
     */
    private ContentBean mBean;
    private RelativeLayout rlContent, rlEdit;
    private String mContent;

    /**
     * Defaults to 0 when the intent has no "key_item_id" extra, and is sent with every request
     * this screen makes.
     */
    private int mArticleId = 0;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Is the 1-based page to request next: the first load asks for page 1 with 15 items and, if
     * data comes back, leaves it at 2 for the next load-more.
     */
    private int mPageNum = 1;
    private int mPageSize = 15;
    private int mReplyCommentId;
    private List<CommentBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Must be read before fetchData and getDetail, because both build their requests from it.
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        showBackIcon();
        initViews();
        fetchData();
        getDetail();
        // Each load-more gesture requests the page in mPageNum; getCommentList ends the spinner on
        // success and on failure alike.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });
        // Registration is paired with the unregister in onDestroy, so reply events are only
        // received while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        ivLike = findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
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
        rlEdit = findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);
        mArticleCommentAdapter = new ArticleCommentAdapter(this);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        commentRecyclerView.setAdapter(mArticleCommentAdapter);
        // Pull-to-refresh is off, so load-more and the reload after sending are the only ways the
        // list changes.
        mSmartRefreshLayout.setEnableRefresh(false);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setNestedScrollingEnabled(false);
    }

    private void fetchData() {
        getCommentList();
    }


    private void getDetail() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getArticleDetail(mArticleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<ContentBean>>() {
            @Override
            public void accept(CommonResponse<ContentBean> response) throws Exception {
                // A null response or null data leaves the like icon and both counters in their
                // layout state, and mBean stays null.
                if (response != null && response.getData() != null) {
                    mBean = response.getData();
                    // The icon follows the server's favorite flag, which onClick later reads to
                    // choose between adding and deleting.
                    if (mBean.isCollect()) {
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
                    } else {
                        ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
                    }
                    tvPraiseNum.setText(String.valueOf(mBean.getPraiseNum()));
                    tvCommentNum.setText(String.valueOf(mBean.getCommentNum()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    private void getCommentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
            @Override
            public void accept(CommonResponse<CommentListResponseBean> response) throws Exception {
                if (response != null && response.getData() != null) {
                    // New items are appended after those the adapter already holds, and the
                    // combined list is handed back to it. mDataList is kept in step for the reply
                    // lookup by position.
                    mDataList = mArticleCommentAdapter.getData();
                    mDataList.addAll(response.getData().list);
                    mArticleCommentAdapter.setDataList(mDataList);
                    // Advances only when data arrived, so a failed or empty response retries the
                    // same page on the next load-more.
                    mPageNum++;
                }
                // Both finish calls run whatever the outcome, so the load-more indicator never
                // stays spinning.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadmore(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure leaves mPageNum unchanged, so the same page is requested again on the
                // next load-more.
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadmore(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about resume and pause so it can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                // Favoriting needs a logged-in user; otherwise the login screen opens and nothing
                // is sent.
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this);
                } else {
                    if (mBean == null) {
                        return;
                    } else {
                        // The stored flag decides the request: a favorited article is removed,
                        // otherwise it is added, and each callback updates the flag and icon to
                        // match.
                        if (mBean.isCollect()) {
                            deleteFavorite();
                        } else {
                            addFavorite();
                        }
                    }
                }

                break;
            case R.id.rl_edit:
                // A tap on the edit row collapses the bar again without clearing the typed text or
                // mReplyCommentId.
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                break;
            case R.id.tv_content:
                // The bar opened here writes a new comment, not a reply.
                mReplyCommentId = 0;
                etContent.setHint("写评论...");
                rlContent.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                // Focus is requested first so that the soft keyboard opens for the edit field.
                final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etContent, 0);
                break;
            case R.id.tv_send:
                addComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the edit row is open, back only collapses it and hides the keyboard; a second back
        // leaves the screen.
        if (rlEdit.getVisibility() == View.VISIBLE) {
            rlContent.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(rlEdit);
        } else {
            super.onBackPressed();
        }
    }

    private void addFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(mArticleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) throws Exception {
                // The success branch does not look at the response body, so any delivered response
                // marks the article as favorited.
                ToastUtils.INSTANCE.showToast("收藏成功");
                if (mBean != null) {
                    mBean.setCollect(true);
                }
                ivLike.setImageResource(R.drawable.activity_article_detail_like_selected_icon);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    private void deleteFavorite() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).deleteFavorite(mArticleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) throws Exception {
                // Mirrors addFavorite: on any delivered response it clears the flag and shows the
                // unselected icon.
                ToastUtils.INSTANCE.showToast("取消收藏");
                if (mBean != null) {
                    mBean.setCollect(false);
                }
                ivLike.setImageResource(R.drawable.activity_article_detail_like_icon);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    private void addComment() {
        mContent = etContent.getText().toString();
        // Empty input shows a toast and sends nothing; whitespace-only text is not empty and goes
        // through.
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }

        // Text is passed through EmojiUtils and then URL-encoded as UTF-8. If encoding throws,
        // mContent keeps the raw typed text, but Java requires UTF-8 support, so that branch
        // should not be reached.
        String string = EmojiUtils.getString(mContent);
        try {
            mContent = URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // mReplyCommentId is 0 for a new comment or the id of the tapped comment for a reply.
        RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId, mContent, mReplyCommentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) throws Exception {
                ToastUtils.INSTANCE.showToast("发送成功");
                etContent.setText("");
                rlContent.setVisibility(View.VISIBLE);
                rlEdit.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(rlEdit);
                // After a send the list restarts at page 1 with the adapter's data cleared, so the
                // reload shows the new comment in server order rather than as an append.
                mPageNum = 1;
                mArticleCommentAdapter.getData().clear();
                getCommentList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.request_failed));
            }
        });
    }

    /**
     * Runs on the main thread, like the rest of the view and field updates, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentEvent(ClickCommentEvent evt) {
        int pos = evt.getPos();
        // pos is used as an index into mDataList, so it has to match the order getCommentList
        // built. The id picked here is sent with the next addComment; it is 0 until a comment is
        // tapped, and tv_content sets it back to 0.
        mReplyCommentId = mDataList.get(pos).getCommentId();
        rlContent.setVisibility(View.GONE);
        rlEdit.setVisibility(View.VISIBLE);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        // The hint names the comment's author, so the user can see who the reply is addressed to.
        etContent.setHint("你对" + mDataList.get(pos).getNickname() + "说");
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etContent, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here releases the registration made in onCreate, so events posted after
        // destruction do not reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
