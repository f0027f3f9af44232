/*
 * Plays the video of one article in a vertical, one-page-at-a-time RecyclerView. onCreate reads
 * the article ID from the intent, and getDetail fetches the article. The list, player and
 * controller are built only after that data arrives, so the lifecycle methods guard against a null
 * player. One IjkVideoView is moved into the selected page by startPlay, which also fills the
 * controller's author, description, counts and praise icon. The praise button calls addFavorite or
 * deleteFavorite, which update the bean in mVideoList and the icon once a response comes back.
 */
package com.telrirex.xinghuo.tiktok;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.selected.adapter.SingletonTikTokAdapter;
import com.telrirex.xinghuo.selected.fragment.OnViewPagerListener;
import com.telrirex.xinghuo.selected.fragment.ViewPagerLayoutManager;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;
import com.telrirex.xinghuo.widget.controller.TikTokController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TikTokActivity extends BaseActivity {

    private static final String TAG = "TikTokActivity";
    /**
     * Shared with the adapter. getDetail clears it and adds exactly one bean, so every index used
     * here is 0.
     */
    private List<ContentBean> mVideoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0, matching the first page that onInitComplete plays.
     */
    private int mCurrentPosition;
    /**
     * Defaults to 0 when the intent has no key_item_id extra, and that 0 is still sent to
     * getArticleDetail.
     */
    private int mArticleId;
    private IjkVideoView mIjkVideoView;
    private TextView tvContent;
    private ImageView ivShare;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private ImageView ivLike;
    private ContentBean mBean;
    private TikTokController mTikTokController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok);
        mArticleId = getIntent().getIntExtra("key_item_id", 0);
        getDetail();
    }

    private void initViews() {
        // A single player instance serves every page; startPlay detaches it from its old container
        // before adding it to the new one.
        mIjkVideoView = new IjkVideoView(this);
        // Looping makes the video start again by itself when it ends.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setLooping()
                .build();
        mIjkVideoView.setPlayerConfig(playerConfig);
        mTikTokController = new TikTokController(this);
        mIjkVideoView.setVideoController(mTikTokController);

        mRecyclerView = findViewById(R.id.rv);
        SingletonTikTokAdapter tikTokAdapter = new SingletonTikTokAdapter(mVideoList, this);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(tikTokAdapter);

        // The layout manager reports page changes here; playback starts only through these
        // callbacks, beginning with onInitComplete.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //初始化完成
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                //释放
                if (mCurrentPosition == position) {
                    mIjkVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                //选中
                if (mCurrentPosition == position) return;
                startPlay(position);
                // The position is stored after startPlay returns, so during startPlay
                // mCurrentPosition still holds the previous page.
                mCurrentPosition = position;
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getDetail() {
        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .getArticleDetail(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ContentBean>>() {
                    @Override
                    public void accept(CommonResponse<ContentBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            mBean = response.getData();
                            mVideoList.clear();
                            mVideoList.add(mBean);
                            // initViews has to run before the praise icon is set, because
                            // mTikTokController is created there.
                            initViews();
                            if (mBean.isCollect()) {
                                mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                            } else {
                                mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_icon);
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

    private void startPlay(int position) {
        final ContentBean bean = mVideoList.get(position);
        FrameLayout playerContainer = mRecyclerView.getChildAt(0).findViewById(R.id.container);
        // A View can have only one parent, and adding it while it is attached elsewhere throws, so
        // the player is removed from its old FrameLayout first.
        ViewParent parent = mIjkVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mIjkVideoView);
        }
        // The first picture becomes the thumbnail only when the array exists and is non-empty;
        // otherwise the thumbnail is left unchanged.
        if (bean.getPicArr() != null && bean.getPicArr().length != 0) {
            Glide.with(TikTokActivity.this).load(bean.getPicArr()[0]).into(mTikTokController.getThumb());
        }
        mTikTokController.getTvAuthor().setText(bean.getAuthor());
        mTikTokController.getTvDesc().setText(bean.getDescription());
        mTikTokController.getTvComment().setText(String.valueOf(bean.getCommentNum()));
        mTikTokController.getTvPraise().setText(String.valueOf(bean.getCollectNum()));
        if (bean.isCollect()) {
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
        } else {
            mTikTokController.getIvPraise().setImageResource(R.drawable.activity_article_detail_praise_icon);
        }
        // isCollect() is read at click time, and the favorite callbacks flip that flag on the same
        // list entry, since there is only one. Repeated clicks therefore alternate between add and
        // delete.
        mTikTokController.getLlPraise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isCollect()) {
                    deleteFavorite(mTikTokController.getIvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                } else {
                    addFavorite(mTikTokController.getIvPraise(), mVideoList.get(mCurrentPosition).getArticleId());
                }
            }
        });
        // The player is added only after the controller text is filled, then gets its URL and
        // starts.
        playerContainer.addView(mIjkVideoView);
        mIjkVideoView.setUrl(mVideoList.get(position).getVideoUrl());
        mIjkVideoView.setScreenScale(5);
        mIjkVideoView.start();
    }

    @SuppressLint("CheckResult")
    private void addFavorite(ImageView view, int articleId) {
        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .addFavorite(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        // Indexing by mCurrentPosition at callback time touches the entry that is
                        // current when the response arrives, not the one current when the click
                        // happened.
                        mVideoList.get(mCurrentPosition).setCollect(true);
                        int collectNum = mVideoList.get(mCurrentPosition).getCollectNum() + 1;
                        mVideoList.get(mCurrentPosition).setCollectNum(collectNum);
                        view.setImageResource(R.drawable.activity_article_detail_praise_selected_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void deleteFavorite(ImageView view, int articleId) {
        RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .deleteFavorite(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse commonResponse) throws Exception {
                        mVideoList.get(mCurrentPosition).setCollect(false);
                        view.setImageResource(R.drawable.activity_article_detail_praise_icon);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * From API 21 on, asks for insets to be re-applied and makes the status bar transparent;
     * earlier versions are left unchanged.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.requestApplyInsets(getWindow().getDecorView());
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is null until getDetail succeeds, so pause, resume and release are skipped if
        // the detail never loaded.
        if (mIjkVideoView != null) {
            mIjkVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIjkVideoView != null) {
            mIjkVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkVideoView != null) {
            mIjkVideoView.release();
        }
    }
}
