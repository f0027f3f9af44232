/*
 * Builds a bottom-anchored comment dialog around a RecyclerView with load-more paging and an input
 * box. onCreateDialog reads the article id, inflates the layout, sizes the window, registers on
 * EventBus and fetches page 1. Each page that arrives with a list is appended to the adapter's
 * data and advances mPageNum. After a successful send, paging is reset, the list is emptied and
 * page 1 is loaded again. mReplyCommentId carries the tapped comment from
 * onDialogClickCommentEvent to the next addComment call.
 */
package com.telrirex.xinghuo.video.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.event.DialogClickCommentEvent;
import com.telrirex.xinghuo.model.CommentBean;
import com.telrirex.xinghuo.model.CommentListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.selected.adapter.DialogCommentAdapter;
import com.telrirex.xinghuo.util.EmojiUtils;
import com.telrirex.xinghuo.util.KeyboardUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom panel with the comments of the video KEY_ARTICLE_ID (an Integer), paged, and an input
 * to comment on it; tapping a comment's text makes the next send a reply to that comment.
 */
public class DialogCommentListFragment extends DialogFragment {
    /**
     * The argument is read with getSerializable and cast to Integer, so it must be stored as an
     * Integer; without it, mArticleId stays 0.
     */
    public static final String KEY_ARTICLE_ID = "key_article_id";
    private int mArticleId;
    /**
     * Next page to request, starting at 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Stays 0 until a comment is tapped and is set back to 0 after each successful send; it is
     * passed as is to addComment.
     */
    private int mReplyCommentId;
    private DialogCommentAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EditText etContent;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable(KEY_ARTICLE_ID) != null) {
            mArticleId = (Integer) getArguments().getSerializable(KEY_ARTICLE_ID);
        }
        Dialog dialog = new CustomDialog(getActivity(), R.style.comment_dialog);
        // Must come before setContentView, as Dialog requires window features to be requested
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_comment_list, null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Covers the lower two thirds of the screen, leaving the video visible above.
        lp.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // For example, on a display 1920 px tall, lp.height is 1920 * 2 / 3 = 1280 px.
        window.setAttributes(lp);
        // Guarded because EventBus throws when the same subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getCommentList();
        return dialog;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DialogCommentAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off; only load-more at the bottom fetches, and it asks for the
        // current mPageNum.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getCommentList();
            }
        });
        etContent = view.findViewById(R.id.edit_content);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    private void getCommentList() {
        RetrofitManager.getRetrofit().create(ConfigApi.class).getCommentList(mArticleId, mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommentListResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<CommentListResponseBean> response) throws Exception {
                        // Load-more is finished before the checks, so the footer stops even when
                        // the response or its list is null.
                        mSmartRefreshLayout.finishLoadmore(true);
                        // A null response, data or list keeps mPageNum unchanged, so the next
                        // load-more asks for the same page again.
                        if (response != null && response.getData() != null && response.getData().list != null) {
                            // Appends to the list the adapter returns and hands it back to
                            // setDataList. For example, 20 comments shown plus a second page of 20
                            // gives 40 rows, and mPageNum moves from 2 to 3.
                            List<CommentBean> dataList = mAdapter.getData();
                            dataList.addAll(response.getData().list);
                            mAdapter.setDataList(dataList);
                            mPageNum++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the footer reports failure and mPageNum stays, so a retry asks
                        // for the same page.
                        mSmartRefreshLayout.finishLoadmore(false);
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Sent as VideoDetailActivity sends it: emoji turned to text, then URL-encoded.
     */
    @SuppressLint("CheckResult")
    private void addComment() {
        String content = etContent.getText().toString();
        // Only empty text is refused; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.INSTANCE.showToast("还没有输入任何评论");
            return;
        }
        content = EmojiUtils.getString(content);
        try {
            // Encoding turns a space into '+' and other characters outside letters, digits and a
            // few marks into %XX escapes, so "a b" becomes "a+b". If the charset were rejected,
            // the text would go out unencoded.
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RetrofitManager.getRetrofit().create(ConfigApi.class).addComment(mArticleId, content, mReplyCommentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送成功");
                        etContent.setText("");
                        etContent.setHint("说点什么吧");
                        // Clearing the reply target makes the next send a plain comment unless
                        // another comment is tapped.
                        mReplyCommentId = 0;
                        KeyboardUtils.hideKeyboard(etContent);
                        mPageNum = 1;
                        // The adapter's list is emptied before reloading, so page 1 does not get
                        // appended after the old rows.
                        mAdapter.getData().clear();
                        getCommentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogClickCommentEvent(DialogClickCommentEvent event) {
        // event.getPos() indexes the adapter's current data list, so it must point at a row
        // already loaded in this dialog.
        CommentBean bean = mAdapter.getData().get(event.getPos());
        mReplyCommentId = bean.getCommentId();
        // The hint names the tapped comment's author, showing who the next send replies to.
        etContent.setHint("你对" + bean.getNickname() + "说");
        KeyboardUtils.showKeyboard(etContent);
    }
}
