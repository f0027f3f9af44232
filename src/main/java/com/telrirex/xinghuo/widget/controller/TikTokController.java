package com.telrirex.xinghuo.widget.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.telrirex.xinghuo.R;

/**
 * Short-video overlay: cover image until the video plays, author, description and the praise,
 * comment and share buttons.
 */
public class TikTokController extends BaseVideoController {
    private ImageView thumb;
    private ImageView ivPraise;
    private TextView tvAuthor, tvDesc, tvComment, tvPraise;
    private View liContainer, llPraise, llComment, llShare;

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiktok_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        liContainer = mControllerView.findViewById(R.id.li_container);
        thumb = mControllerView.findViewById(R.id.thumb);
        tvAuthor = mControllerView.findViewById(R.id.tv_author);
        tvDesc = mControllerView.findViewById(R.id.tv_desc);
        llPraise = mControllerView.findViewById(R.id.ll_praise);
        ivPraise = mControllerView.findViewById(R.id.iv_praise);
        tvPraise = mControllerView.findViewById(R.id.tv_praise);
        llComment = mControllerView.findViewById(R.id.ll_comment);
        tvComment = mControllerView.findViewById(R.id.tv_comment);
        llShare = mControllerView.findViewById(R.id.ll_share);
    }

    @Override
    public void setPlayState(int playState) {
        if (playState == IjkVideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        } else if (playState == IjkVideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        }
    }

    public ImageView getThumb() {
        return thumb;
    }

    public ImageView getIvPraise() {
        return ivPraise;
    }

    public TextView getTvAuthor() {
        return tvAuthor;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public TextView getTvComment() {
        return tvComment;
    }

    public TextView getTvPraise() {
        return tvPraise;
    }

    public View getLiContainer() {
        return liContainer;
    }

    public View getLlPraise() {
        return llPraise;
    }

    public View getLlComment() {
        return llComment;
    }

    public View getLlShare() {
        return llShare;
    }
}
