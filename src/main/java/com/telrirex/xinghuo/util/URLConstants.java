/*
 * Fixed absolute URLs for in-app pages and share images: page addresses sit under /v1/page on the
 * api host and images under /image on a separate image host. PRIVACY_PROTOCOL and NOVICE_MUST_SEE
 * hold the same address, so both open the same page.
 */
package com.telrirex.xinghuo.util;

public class URLConstants {

    /**
     * 常见问题
     */
    public static final String COMMON_QUESTION = "http://api.app.example/v1/page/question";

    /**
     * 赚钱攻略
     */
    public static final String MAKE_MONEY_GUIDE = "http://api.app.example/v1/page/zhuanqianzhinan";

    /**
     * 隐私协议
     */
    public static final String PRIVACY_PROTOCOL = "http://api.app.example/v1/page/protocal/user";

    /**
     * 新手必读
     */
    public static final String NOVICE_MUST_SEE = "http://api.app.example/v1/page/protocal/user";

    /**
     * 好友回归 图片
     */
    public static final String IMAGE_QQ_FRIEND_BACK_URL = "http://s0.app.example/image/haoyouhuigui.png";

    /**
     * 晒金币 图片
     */
    public static final String IMAGE_QQ_SHOW_COIN_URL = "http://s0.app.example/image/shaijinbi.png";

    /**
     * 二维码 图片
     */
    public static final String IMAGE_QR_CODE_URL = "http://s0.app.example/image/qcode.png";

    /**
     * 排行榜
     */
    public static final String RANKING_ALL = "http://api.app.example/v1/page/ranking/all";
}
