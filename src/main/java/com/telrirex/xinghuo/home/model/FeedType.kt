package com.telrirex.xinghuo.home.model

enum class FeedType {
    BANNER, //轮播图

    ONGOING_TITLE, //进行中的分析
    TODAY_HOTS_TITLE, //今日热门
    TEACHERS_TITLE, //老师云集
    TASTE_FREES_TITLE,//品鉴径赛
    VIDEO_ANALYSING_TITLE,//视频分析
}
