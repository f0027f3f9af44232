/*
 * Declares the account, login, wallet, messaging and ranking HTTP calls as a Retrofit interface,
 * which Retrofit turns into a working client at runtime. Each method returns an RxJava Observable
 * that sends its request only when subscribed and sends a new one on each subscription. Every
 * @Query value, even on POST, goes into the URL query string, so phone numbers, codes and device
 * fields travel in the URL rather than in a body. Retrofit leaves out a query parameter whose
 * value is null, which is why modifyProfile takes boxed Integer age and sex, so a caller can skip
 * a field. Paths start with a slash, so they resolve against the host root of the base URL. Calls
 * under /v1/ decode into CommonResponse, and several /api/ calls into BaseListResponse, so a new
 * method must use the wrapper that its endpoint returns.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.login.LoginBean;
import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.login.UploadAvatarBean;
import com.telrirex.xinghuo.model.ApprenticeListResponseBean;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.MessageCenterBean;
import com.telrirex.xinghuo.model.MessageCenterListResponseBean;
import com.telrirex.xinghuo.model.MyCommentResponseBean;
import com.telrirex.xinghuo.model.MyFavoriteResponseBean;
import com.telrirex.xinghuo.model.ProfileBean;
import com.telrirex.xinghuo.model.RankingResponseBean;
import com.telrirex.xinghuo.model.UserInfo;
import com.telrirex.xinghuo.model.WalletBean;
import com.telrirex.xinghuo.model.WalletCoinResponseBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 账号管理
 */
public interface AccountApi {
    /**
     * 验证用户登录
     *
     * @param mobile       手机号码
     * @param validateCode 验证码
     * @param imei         手机设备imei
     * @return
     */
    @POST("/v1/user/login")
    Observable<CommonResponse<LoginBean>> login(@Query("mobile") String mobile,
                                                @Query("validateCode") String validateCode,
                                                @Query("imei") String imei);

    /**
     * Same endpoint as the three-argument login, picked by Java overload resolution on argument
     * count, and it adds source, ip, phoneModel, mac, channel, packageVersion and deviceId as
     * further query parameters. Any of these passed as null is left out of the URL, so passing
     * null for all seven sends the same request as the shorter overload. The response decodes into
     * the same CommonResponse of LoginBean either way.
     */
    @POST("/v1/user/login")
    Observable<CommonResponse<LoginBean>> login(@Query("mobile") String mobile,
                                                @Query("validateCode") String validateCode,
                                                @Query("imei") String imei,
                                                @Query("source") String source,
                                                @Query("ip") String ip,
                                                @Query("phoneModel") String phoneModel,
                                                @Query("mac") String mac,
                                                @Query("channel") String channel,
                                                @Query("packageVersion") String packageVersion,
                                                @Query("deviceId") String deviceId
    );

    /**
     * 启动上报
     *
     * @param imei
     * @return
     */
    @POST("/v1/user/info/startup")
    Observable<CommonResponse> startUp(
            @Query("source") String source,
            @Query("imei") String imei,
            @Query("ip") String ip,
            @Query("phoneModel") String phoneModel,
            @Query("mac") String mac,
            @Query("channel") String channel,
            @Query("packageVersion") String packageVersion,
            @Query("deviceId") String deviceId
    );

    /**
     * 获取成长者列表
     *
     * @return
     */
    @GET("/v1/user/apprentice/list")
    Observable<CommonResponse<ApprenticeListResponseBean>> getApprenticeList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("/v1/user/info/query")
    Observable<CommonResponse<ProfileBean>> getProfile();


    /**
     * 修改profile
     *
     * @param nickName
     * @param age
     * @param sex
     * @param jobCategory
     * @param education
     * @param portrait
     * @return
     */
    @POST("/v1/user/info/modify")
    Observable<CommonResponse> modifyProfile(@Query("nickName") String nickName,
                                             @Query("age") Integer age,
                                             @Query("sex") Integer sex,
                                             @Query("jobCategory") String jobCategory,
                                             @Query("education") String education,
                                             @Query("portrait") String portrait);

    /**
     * 绑定支付宝
     *
     * @param alipayId
     * @param realName
     * @return
     */
    @POST("/v1/user/info/bindAlipay")
    Observable<CommonResponse> bindAliPay(@Query("alipayId") String alipayId,
                                          @Query("realName") String realName);

    /**
     * 绑定手机
     *
     * @param mobile
     * @param validateCode
     * @return
     */
    @POST("/v1/user/info/bindMobile")
    Observable<CommonResponse> bindMobile(@Query("mobile") String mobile,
                                          @Query("validateCode") String validateCode);

    /**
     * 用户意见反馈
     *
     * @param content
     * @return
     */
    @POST("/api/006-userFeedBack")
    Observable<CommonResponse> feedback(@Query("content") String content);

    /**
     * 用户反馈
     *
     * @param content
     * @param image
     * @return
     */
    @POST("/v1/user/feedback/create")
    Observable<CommonResponse> feedback(@Query("content") String content,
                                        @Query("image") String image);

    /**
     * 上传头像图片
     *
     * @param image
     * @param type
     * @return
     */
    @Multipart
    @POST("/v1/upload/image")
    Observable<CommonResponse<UploadAvatarBean>> uploadImage(@Part MultipartBody.Part image,
                                                             @Query("type") int type);

    /**
     * 微信授权
     */
    @POST("/v1/thirdpt/auth/wechat")
    Observable<CommonResponse<LoginBean>> weChatAutho(@Query("wechatAppId") String wechatAppId,
                                                      @Query("code") String code,
                                                      @Query("imei") String imei);


    /**
     * 微信登录
     */
    @POST("/v1/thirdpt/login/wechat")
    Observable<CommonResponse<LoginBean>> weChatLogin(@Query("wechatAppId") String wechatAppId,
                                                      @Query("code") String code,
                                                      @Query("imei") String imei);

    /**
     * 填写邀请码
     *
     * @param inviteCode 邀请码
     * @return
     */
    @POST("/v1/user/apprentice/create")
    Observable<CommonResponse<RewardBean>> apprenticeCreate(@Query("inviteCode") String inviteCode);

    /**
     * 获取消息列表
     *
     * @param pageNum  页数
     * @param pageSize 分页尺寸
     * @return messagelist
     */
    @GET("/api/008-getSysMsg")
    Observable<CommonResponse<MessageCenterListResponseBean>> getMessageList(@Query("type") int type,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize);

    /**
     * 获取消息列表
     *
     * @return messagelist
     */
    @GET("/api/008-getSysMsg")
    Observable<BaseListResponse<MessageCenterBean>> getMessageList();


    /**
     * 根据微信授权code登录
     */
    @POST("/api/user/013-loginByWeiXin")
    Observable<BaseListResponse<UserInfo>> loginByWeiXin(@Query("code") String code);

    /**
     * 根据第三方ID登录
     */
    @POST("/api/user/013-loginByThirdId")
    Observable<BaseListResponse<UserInfo>> loginByThirdId(@Query("thirdType") String thirdType, @Query("thirdId") String thirdId);

    /**
     * 发送验证码
     *
     * @param phone
     * @return
     */
    @GET("/api/user/001-sendSms")
    Observable<CommonResponse> sendValidateCode(@Query("phone") String phone);

    /**
     * 验证用户登录
     *
     * @param phone
     * @param smsCode
     * @return
     */
    @GET("/api/user/003-loginBySmsCode")
    Observable<BaseListResponse<UserInfo>> loginBySmsCode(@Query("phone") String phone,
                                                          @Query("smsCode") String smsCode);

    /**
     * 获取用户资料
     *
     * @return
     */
    @GET("/api/user/007-getCusUserInfo")
    Observable<BaseListResponse<UserInfo>> getCusUserInfo();

    /**
     * 编辑用户资料
     *
     * @param nickName
     * @param pic
     * @param num
     * @return
     */
    @GET("/api/user/008-editCusUserInfo")
    Observable<BaseListResponse<UserInfo>> editCusUserInfo(@Query("nickName") String nickName,
                                                           @Query("pic") String pic,
                                                           @Query("num") String num);

    /**
     * 获取钱包详情
     *
     * @return 钱包详细信息
     */
    @GET("/v1/account/query")
    Observable<CommonResponse<WalletBean>> queryWalletDetail();


    /**
     * 我的 - 钱包 - 现金币明细
     *
     * @param category
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/v1/account/detail/list")
    Observable<CommonResponse<WalletCoinResponseBean>> getWalletCoinList(@Query("category") int category,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);


    /**
     * 我的 - 钱包 - 金币兑换为现金币
     *
     * @param money
     * @return
     */
    @POST("/v1/account/exchange")
    Observable<CommonResponse> exchange(@Query("money") int money);

    /**
     * 获取我的排行榜列表
     *
     * @param type     排行榜类型
     * @param pageNum  页数
     * @param pageSize 分页尺寸
     * @return ranking list
     */
    @GET("/v1/ranking/list")
    Observable<CommonResponse<RankingResponseBean>> getRankingList(@Query("type") int type,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 我的 - 我的喜爱
     *
     * @param type     内容类型
     * @param pageNum  页数
     * @param pageSize 分页尺寸
     * @return 我的喜爱 列表
     */
    @GET("/v1/user/collect/list")
    Observable<CommonResponse<MyFavoriteResponseBean>> getFavoriteList(@Query("type") int type,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 我的 - 我的评论
     *
     * @param pageNum  页数
     * @param pageSize 分页尺寸
     * @return 我的评论 - 我发出的列表
     */
    @GET("/v1/user/comment/list")
    Observable<CommonResponse<MyCommentResponseBean>> getSendCommentList(@Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * 我的 - 我的评论
     *
     * @param pageNum  页数
     * @param pageSize 分页尺寸
     * @return 我的评论 - 收到的列表
     */
    @GET("/v1/user/comment/recv")
    Observable<CommonResponse<MyCommentResponseBean>> getRecvCommentList(@Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

}
