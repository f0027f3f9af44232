/*
 * Extends the media player control contract with one extra call, skipToNext.
 */
package com.telrirex.xinghuo.interf;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;

/**
 * 播放下个视频的播放器
 */
public interface ListMediaPlayerControl extends MediaPlayerControl {

    void skipToNext();
}
