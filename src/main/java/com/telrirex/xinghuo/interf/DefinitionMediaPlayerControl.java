package com.telrirex.xinghuo.interf;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;

import java.util.LinkedHashMap;

/**
 * 切换清晰度的播放器
 */
public interface DefinitionMediaPlayerControl extends MediaPlayerControl {

    /**
     * 获取数据源 设置给清晰度Controller
     *
     * @return
     */
    LinkedHashMap<String, String> getDefinitionData();

    /**
     * 清晰度切换
     *
     * @param definition
     */
    void switchDefinition(String definition);
}
