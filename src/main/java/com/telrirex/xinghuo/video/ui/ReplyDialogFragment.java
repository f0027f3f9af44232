/*
 * Shows the replies to one top-level comment in a bottom sheet and lets a logged-in user add a
 * reply. onCreateView runs initView, which builds the list and its scroll-to-end paging, and then
 * initData, which reads the top comment and position from the arguments, wires the close and input
 * views and loads the first page. fetchReplyListData pages through replies with the cursor mNextId
 * taken from each response, and mLoading stops overlapping "more" requests. A successful reply
 * raises the local count, reloads from the first page and posts a RefreshVideoPageEvent. onStart
 * sizes the sheet to the screen below a 375:211 video area and the status bar, then expands it.
 */
package com.telrirex.xinghuo.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.VideoApi;
import com.telrirex.xinghuo.event.RefreshVideoPageEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.comments.CommentsBean;
import com.telrirex.xinghuo.util.CommonUtils;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.video.adapter.ReplyListAdapter;
import com.telrirex.xinghuo.video.helper.SendHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public class ReplyDialogFragment extends BottomSheetDialogFragment {

    private final String TAG = "CommentReply";
    /**
     * Argument keys read in initData: KEY_TOP_DATA carries a Serializable CommentsBean and KEY_POS
     * an int handed to the adapter.
     */
    public static final String KEY_TOP_DATA = "key_top_data";
    public static final String KEY_POS = "key_pos";

    public static ReplyDialogFragment newInstance() {
        return new ReplyDialogFragment();
    }

    /**
     * Set in onStart only when the bottom-sheet container is found; until then getBehavior returns
     * null.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    private RecyclerView recyclerView;

    private ImageView iv_close;
    private TextView tv_title;
    private EditText et_input;

    private ReplyListAdapter mAdapter;
    /**
     * Id of the top comment, sent as the reply target and as the list request parameter; stays 0
     * when no arguments were given.
     */
    private int mCommentId = 0;
    private int mPos = 0;

    /**
     * Paging cursor: null asks for the first page, 0 means no further pages, and any other value
     * is the next cursor from the last response.
     */
    private Integer mNextId = null;
    /** True while a page request is on its way. */
    private boolean mLoading;

    /**
     * Shared with the adapter as the header item; its reply count is raised in place after each
     * successful send.
     */
    private CommentsBean mTopData;

    /**
     * Uses the transparent bottom-sheet style when a context exists, and falls back to the default
     * dialog otherwise.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");
        if (getContext() == null){
            return super.onCreateDialog(savedInstanceState);
        } else {
            return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.video_comment_replylist_dialog, container, false);
        // initView must run before initData, because initData uses recyclerView, tv_title and
        // et_input.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view){
        tv_title = view.findViewById(R.id.title);
        iv_close = view.findViewById(R.id.close);
        et_input = view.findViewById(R.id.input);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // onScrolled records whether the last item is visible, and the load only fires once
        // scrolling settles, so one fling to the end makes one request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean canLoad = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 items loaded and position 9 visible, canLoad is true, so the
                // idle state calls fetchReplyListData(true).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoad){
                    fetchReplyListData(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // The childCount check covers an empty list, where findLastVisibleItemPosition
                // returns -1 and itemCount - 1 is also -1, which would otherwise look like the
                // end.
                if (childCount > 0 && lastVisibleItem == itemCount -1){
                    canLoad = true;
                } else {
                    canLoad = false;
                }
            }
        });
    }

    private void initData(){
        Bundle bundle = getArguments();
        if (bundle != null){
            mTopData = (CommentsBean) bundle.getSerializable(KEY_TOP_DATA);
            mPos = bundle.getInt(KEY_POS);
            // The adapter is created before setTopData, so the header is in place when the first
            // page arrives.
            mAdapter = new ReplyListAdapter(getActivity(), mPos);
            recyclerView.setAdapter(mAdapter);
            if (mAdapter != null){
                mAdapter.setTopData(mTopData);
            }
            // Once arguments exist, mTopData is dereferenced here, so the bundle must carry
            // KEY_TOP_DATA.
            String count = CommonUtils.formatNumber(mTopData.getReplyCount());
            tv_title.setText(count + "条回复");
            mCommentId = mTopData.getId();
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Not focusable, so a tap does not open the keyboard on this field; the click handler
        // opens InputDialogFragment for the text instead.
        et_input.setFocusable(false);
        et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to phone login and no input dialog is shown.
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(getActivity());
                } else {
                    InputDialogFragment fragment = new InputDialogFragment();
                    Bundle b = new Bundle();
                    b.putString(InputDialogFragment.KEY_INPUT_TYPE, InputDialogFragment.TYPE_NEW_REPLY);
                    b.putInt(InputDialogFragment.KEY_RELATED_ID, mCommentId);
                    fragment.setArguments(b);
                    fragment.setSendListener(new InputDialogFragment.ISendListener() {
                        @Override
                        public void onSendComment(String text) {
                            Log.d("Reply: ", text);
                            SendHelper.sendReply(text, mCommentId, new SendHelper.OnSendListener() {
                                @Override
                                public void onSuccess() {
                                    // The count is raised locally rather than fetched again, for
                                    // example 9 becomes 10 and the title is rebuilt from it.
                                    int replyCount = mTopData.getReplyCount() + 1;
                                    mTopData.setReplyCount(replyCount);
                                    String count = CommonUtils.formatNumber(replyCount);
                                    tv_title.setText(count + "条回复");
                                    // Resets the cursor and replaces the list with the first page,
                                    // so the new reply appears.
                                    fetchReplyListData(false);
                                    EventBus.getDefault().post(new RefreshVideoPageEvent());
                                }

                                // A failed send leaves the count and the list unchanged.
                                @Override
                                public void onFailure() {
                                }
                            });
                        }
                    });
                    fragment.show(getActivity().getSupportFragmentManager(), "NewReply");
                }
            }
        });

        // The first load runs even without arguments, and then it uses comment id 0.
        fetchReplyListData(false);
    }

    /**
     * With isMore false it restarts from the first page and replaces the list; with isMore true it
     * appends the page after mNextId.
     */
    private void fetchReplyListData(boolean isMore){
        if (!isMore) mNextId = null;
        // a next id of 0 means there are no more pages
        if (mNextId != null && mNextId == 0) return;
        // a stop at the end while the next page is on its way asks for nothing more
        if (isMore && mLoading) return;
        // Cleared in both the success and the error callbacks, so one failed request does not
        // block later loads.
        mLoading = true;
        // Asks for 10 replies at the current cursor on the io scheduler and handles the result on
        // the main thread.
        api().create(VideoApi.class)
                .getReplies(mCommentId, 10, mNextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> commentsBeanCommonListResponse) throws Exception {
                        mLoading = false;
                        // A null or empty page leaves both mNextId and the list as they were, so a
                        // later stop at the end asks again with the same cursor.
                        if (commentsBeanCommonListResponse != null &&
                                commentsBeanCommonListResponse.getData() != null &&
                                commentsBeanCommonListResponse.getData().size() > 0){
                            // The next cursor is stored only when data arrived; a value of 0 makes
                            // later calls return early.
                            mNextId = commentsBeanCommonListResponse.getNext();
                            if (isMore){
                                mAdapter.appendData(commentsBeanCommonListResponse.getData());
                            } else {
                                mAdapter.setDataList(commentsBeanCommonListResponse.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoading = false;
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        Window window = getDialog().getWindow();
        // ADJUST_NOTHING keeps the window from resizing when the keyboard opens over the sheet.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The sheet's container is looked up by the design library's bottom-sheet id; its layout
        // height must be set before the behavior expands it.
        FrameLayout bottomSheet = ((BottomSheetDialog)getDialog()).getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null){
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded at once so the whole computed height shows, not the collapsed peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    /**
     * Example: on a 1080x1920 display the video area is (int)(1080*211/375) = 607, so with a 63 px
     * status bar the sheet is 1920 - 607 - 63 = 1250 px; without a context or WindowManager it
     * returns 1920.
     */
    private int getHeight(){
        if (getContext() != null){
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                int width = point.x;
                int height = point.y;
                // space taken by the 375:211 video area above the sheet
                int videoAreaHeight = (int)(width * 211.0/375.0);
                int statusBar = getStatusBarHeight();
                return height - videoAreaHeight - statusBar;
            }
        }
        return 1920;
    }

    /**
     * The top of the decor view's visible display frame is the space the status bar takes above
     * the window; this needs an attached activity.
     */
    private int getStatusBarHeight(){
        View rootView = getActivity().getWindow().getDecorView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * Every request goes through the Retrofit instance shared by RetrofitManager.
     */
    private Retrofit api(){
        return RetrofitManager.getRetrofit();
    }
}
