/*
 * Holds shared string keys, request codes and type tags; the KEY_* strings name Intent extras that
 * JumpUtils writes and target screens read back, so sender and reader must use the same constant
 * rather than a typed literal.
 */
package com.telrirex.xinghuo.util;

public class Constants {

    /**
     * 支付结果：成功
     */
    public static final String PAY_RESULT_SUCCESS = "success";

    /**
     * 支付结果：失败
     */
    public static final String PAY_RESULT_FAIL = "fail";

    /**
     * 支付结果：取消
     */
    public static final String PAY_RESULT_CANCEL = "cancel";

    /**
     * 支付结果：无效
     */
    public static final String PAY_RESULT_INVALID = "invalid";

    /**
     * 支付结果：未知错误
     */
    public static final String PAY_RESULT_UNKNOWN = "unknown";



    /**
     * Distinct int codes 1000 and 1001, so a result handler comparing against them can tell the
     * two cases apart.
     */
    public static final int REQUEST_CODE_REFRESH_SUBSCRIBE_INFO = 1000;

    public static final int REQUEST_CODE_PAY_SUCCESS = 1001;

    public static final String KEY_SUBSCRIBE_INFO = "key_subscribe_info";

    public static final String KEY_EXPIRED = "key_expired";
    /**
     * 微博 appKey
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 授权回调页
     **/
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * One comma-separated string with no spaces; adding a scope means appending a comma and the
     * new name to it.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Several key strings differ from their constant names: KEY_ID, KEY_TYPE and KEY_CONTENT_BEAN
     * carry an "item" segment, so code reading the extras should reference these constants.
     */
    public final static String KEY_URL = "key_url";

    public final static String KEY_NAME = "key_name";

    public final static String KEY_NEWS_BEAN = "key_news_bean";

    public final static String KEY_CHARGE_BEAN = "key_charge_bean";

    public final static String KEY_ORDER_BEAN = "key_order_bean";

    /**
     * Holds ids of both int and long type: JumpUtils stores a long under this key for goods detail
     * and an int elsewhere, so each reader must call the getter matching the sender.
     */
    public final static String KEY_ID = "key_item_id";

    public final static String KEY_TYPE = "key_item_type";

    /**
     * Content type tags compared as plain strings; several share values with other constants, such
     * as TYPE_SERIALS and CHECKOUT_SERIALS both being "serials".
     */
    public static final String TYPE_OTHERS = "others";

    public static final String TYPE_MORNING = "morning";

    public static final String TYPE_NOON = "noon";

    public static final String TYPE_NIGHT = "night";

    public static final String TYPE_DEFAULT = "default";

    public static final String TYPE_CLIPS = "clips";

    public static final String TYPE_SERIALS = "serials";

    public static final String TYPE_LECTURER = "lecturer";

    public static final String KEY_LECTURER_ID = "key_lecturer_id";

    public static final String KEY_LIST = "key_list";

    public static final String KEY_VIDEO_ID = "key_video_id";

    public static final String KEY_SUBTITLE = "key_subtitle";

    public static final String KEY_WITHDRAW_AMOUNT = "key_withdraw_amount";

    public static final String KEY_LOGIN_BEAN = "key_login_bean";

    public static final String KEY_TOTAL_AMOUNT = "key_total_amount";

    /**
     * Checkout kinds "serials", "lecturer" and "video"; the first two equal TYPE_SERIALS and
     * TYPE_LECTURER, so a check on either constant matches both.
     */
    public static final String CHECKOUT_SERIALS = "serials";

    public static final String CHECKOUT_LECTURER = "lecturer";

    public static final String CHECKOUT_VIDEO = "video";

    /**
     * Equal to TYPE_OTHERS and TYPE_LOCAL_URL, so a string comparison cannot tell these three
     * apart.
     */
    public static final String TYPE_WEB_URL = "others";

    public static final String TYPE_LOCAL_URL = "others";

    public static final String KEY_KEY_WORDS = "key_key_words";

    public static final String KEY_IMAGE_URL = "key_image_url";

    public final static String KEY_CONTENT_BEAN = "key_item_content_bean";
    /**
     * 奖励倒计时时间（20秒）
     **/
    public static final long REWARD_COUNT_DOWN_TIME = 20 * 1000L;

}
