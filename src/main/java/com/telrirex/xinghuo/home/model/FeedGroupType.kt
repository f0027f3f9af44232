package com.telrirex.xinghuo.home.model

enum class FeedGroupType(val id: String) {
    BANNER("0"), //轮播图
    ONGOING_ANALYSING("1"), //进行中的分析
    TODAY_HOTS("2"), //今日热门
    TEACHERS("3"), //老师云集
    TASTE_FREES("4"),//品鉴径赛
    VIDEO_ANALYSING("5"),//视频分析
    VOICE_ANALYSING("6"),//语音分析
    ACTIVITIES("7"),//活动
    SUBJECTS("8"),//题材
    MAY_LIKE("9") //猜您喜欢
}
