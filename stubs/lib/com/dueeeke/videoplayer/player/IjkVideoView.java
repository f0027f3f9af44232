// Stand-in for the dueeeke video player view (no decoding here): it keeps the url, scale, config and play
// state (start/pause/resume/release), and hosts the controller view, which it tells of each state change.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

public class IjkVideoView extends FrameLayout implements MediaPlayerControl {
    public static final int STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4;

    private String mUrl;
    private int mScreenScale;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private BaseVideoController mController;
    private int mState = STATE_IDLE;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(mState);
        }
    }

    /**
     * Only marks the state as playing when a url is set; nothing is loaded or decoded, unlike the
     * library's view, which opens and plays the url.
     */
    @Override
    public void start() {
        if (!TextUtils.isEmpty(mUrl)) {
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        setState(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.setPlayState(state);
        }
    }
}
