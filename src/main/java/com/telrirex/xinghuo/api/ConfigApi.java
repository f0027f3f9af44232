/*
 * Declares the Retrofit calls for version lookup, news and content lists, article detail and
 * recommendations, comments, favourites, praise, rewards, withdrawal, ad-click and share
 * reporting, and the red-packet activity. Each method returns an Observable that sends nothing
 * until subscribed, and each subscription sends its own request. Paged lists take a page number
 * and page size: the /api/news calls name them pageNo and limit, and the /v1 calls name them
 * pageNum and pageSize. Several paths carry two overloads, and the overload chosen decides both
 * the parameters sent and the type the response is parsed into.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.login.RewordBeanResponse;
import com.telrirex.xinghuo.model.AllLookAtBean;
import com.telrirex.xinghuo.model.BaseListResponse;
import com.telrirex.xinghuo.model.ChannelBean;
import com.telrirex.xinghuo.model.CommentListResponseBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentBean;
import com.telrirex.xinghuo.model.ContentListResponseBean;
import com.telrirex.xinghuo.model.NewsBean;
import com.telrirex.xinghuo.model.RedPaperDetailBean;
import com.telrirex.xinghuo.model.RedPaperInfoBean;
import com.telrirex.xinghuo.model.RedPaperWinnerInfo;
import com.telrirex.xinghuo.model.RedPaperWinnerListResponseBean;
import com.telrirex.xinghuo.model.RewardResponseBean;
import com.telrirex.xinghuo.model.UserInfo;
import com.telrirex.xinghuo.model.UserInfoBean;
import com.telrirex.xinghuo.model.VersionBean;
import com.telrirex.xinghuo.model.WithdrawRuleResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigApi {
    /**
     * 获取最新版本
     *
     * @return
     */
    @GET("/lastest")
    Observable<CommonResponse<VersionBean>> getLastVersion();

    /**
     * 刷新所有频道的数据
     *
     * @param categoryType 频道类型
     * @return 频道列表
     */
    @GET("/api/news/001-categoryList")
    Observable<BaseListResponse<ChannelBean>> getCategoryList(@Query("categoryType") String categoryType);

    /**
     * 根据categoryId 刷新对应频道的新闻列表
     *
     * @param categoryId 频道id
     * @param pageNo     页数
     * @param limit      每页的数量
     * @return 新闻列表
     */
    @GET("/api/news/002-001-newsListByHome")
    Observable<BaseListResponse<NewsBean>> getNewsListByHome(@Query("categoryId") String categoryId,
                                                             @Query("searchKey") String searchKey,
                                                             @Query("pageNo") int pageNo,
                                                             @Query("limit") int limit);


    /**
     * 刷新24小时的数据列表
     *
     * @param categoryId 频道id
     * @param pageNo     页数
     * @param limit      每页的数量
     * @return
     */
    @GET("/api/news/002-002-newsListBy24")
    Observable<BaseListResponse<NewsBean>> getNewsListBy24(@Query("categoryId") String categoryId,
                                                           @Query("searchKey") String searchKey,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("limit") int limit);

    /**
     * 刷新作品数据列表
     *
     * @param categoryId 频道id
     * @param pageNo     页数
     * @param limit      每页的数量
     * @return
     */
    @GET("/api/news/002-003-newsListByXingHuo")
    Observable<BaseListResponse<NewsBean>> getNewsListByXingHuo(@Query("categoryId") String categoryId,
                                                                @Query("searchKey") String searchKey,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("limit") int limit);

    /**
     * 获取新闻详情
     *
     * @param id
     * @return
     */
    @GET("/api/news/002-004-newById")
    Observable<BaseListResponse<NewsBean>> getNewsDetail(@Query("id") String id);

    /**
     * 收藏
     *
     * @param thirdId 第三方新闻ID
     * @return
     */
    @POST("/api/news/003-userShouCang")
    Observable<CommonResponse> doFavorite(@Query("thirdId") String thirdId);

    /**
     * 获取我的收藏
     */
    @GET("/api/news/004-myShouCangList")
    Observable<BaseListResponse<NewsBean>> getFavoriteList(@Query("pageNo") int pageNo,
                                                           @Query("limit") int limit);

    /**
     * 点赞
     *
     * @param thirdId 第三方新闻ID
     * @return
     */
    @POST("/api/news/005-userZan")
    Observable<CommonResponse> doLike(@Query("thirdId") String thirdId);

    /**
     * 用户编辑的资讯(作品)
     *
     * @return
     */
    @GET("/api/news/011-getXingHuoTuiJianList")
    Observable<BaseListResponse<NewsBean>> getXingHuoTuiJianList(@Query("type") String type);

    /**
     * 获取用户信息 - about this user
     *
     * @return
     */
    @GET("/api/user/010-getUserInfoById")
    Observable<CommonResponse<UserInfoBean>> getUserInfo();

    /**
     * Calls the same path as the no-argument getUserInfo but adds an id query parameter, and it
     * parses the reply into BaseListResponse of UserInfo instead of CommonResponse of
     * UserInfoBean. Java picks between the two by whether an int is passed. Because id is a
     * primitive, it is always sent, so passing 0 sends id=0 instead of falling back to the
     * no-argument request.
     */
    @GET("/api/user/010-getUserInfoById")
    Observable<BaseListResponse<UserInfo>> getUserInfo(@Query("id") int id);

    /**
     * 获取大家都在看 - 可观看视频列表
     *
     * @return 大家都在看 - 可观看视频列表
     */
    @GET("/v1/content/allLookAt")
    Observable<CommonListResponse<AllLookAtBean>> getAllLookAtList();

    /**
     * 提交评论
     *
     * @param articleId      文章id
     * @param content        评论内容
     * @param replyCommentId 回复评论ID
     * @return
     */
    @POST("/v1/user/comment/add")
    Observable<CommonResponse> addComment(@Query("articleId") int articleId,
                                          @Query("content") String content,
                                          @Query("replyCommentId") int replyCommentId);

    /**
     * 回复评论
     *
     * @param articleId
     * @param body
     * @return
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/user/comment/add")
    Observable<CommonResponse> addComment(@Query("articleId") int articleId,
                                          @Body RequestBody body);

    /**
     * 删除评论
     *
     * @param ids 评论id
     * @return
     */
    @POST("/v1/user/comment/delete")
    Observable<CommonResponse> deleteComment(@Query("ids") String ids);


    /**
     * 喜爱内容
     *
     * @param articleId 文章id
     * @return
     */
    @POST("/v1/user/collect/add")
    Observable<CommonResponse> addFavorite(@Query("articleId") int articleId);

    /**
     * 取消收藏
     *
     * @param articleId 文章id
     * @return
     */
    @POST("/v1/user/collect/delete")
    Observable<CommonResponse> deleteFavorite(@Query("articleId") int articleId);


    /**
     * 赞
     *
     * @param articleId
     * @return
     */
    @POST("/v1/user/praise/add")
    Observable<CommonResponse> addPraise(@Query("articleId") int articleId);

    /**
     * 取消赞
     *
     * @param articleId
     * @return
     */
    @POST("/v1/user/praise/delete")
    Observable<CommonResponse> deletePraise(@Query("articleId") int articleId);

    /**
     * 赞赏文章
     *
     * @param articleId 文章id
     * @return
     */
    @POST("/v1/content/reward/article")
    Observable<CommonResponse<RewardResponseBean>> rewardArticle(@Query("articleId") int articleId);

    /**
     * 赞赏视频
     *
     * @param articleId 文章id
     * @return
     */
    @POST("/v1/content/reward/video")
    Observable<CommonResponse<RewardResponseBean>> rewardVideo(@Query("articleId") int articleId);

    /**
     * 提现规则
     *
     * @return
     */
    @GET("/v1/account/withdraw/queryRule")
    Observable<CommonResponse<WithdrawRuleResponseBean>> getWithdrawRuleList();

    /**
     * 我的 - 钱包 - 申请提现
     *
     * @param method
     * @param amount
     * @param realName
     * @param alipayId
     * @return
     */
    @POST("/v1/account/withdraw/apply")
    Observable<CommonResponse> applyWithdraw(@Query("method") String method,
                                             @Query("amount") int amount,
                                             @Query("realName") String realName,
                                             @Query("alipayId") String alipayId);


    /**
     * 获取评论列表
     *
     * @param articleId 文章id
     * @return
     */
    @GET("/v1/content/commentList")
    Observable<CommonResponse<CommentListResponseBean>> getCommentList(
            @Query("articleId") int articleId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 推荐列表
     */
    @GET("/v1/content/recommend")
    Observable<CommonResponse<ContentListResponseBean>> getRecommendList(
            @Query("articleId") int articleId,
            @Query("type") int type,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取文章详情
     *
     * @param articleId 文章id
     * @return
     */
    @GET("/v1/content/detail")
    Observable<CommonResponse<ContentBean>> getArticleDetail(@Query("articleId") int articleId);

    /**
     * 广告点击上报
     *
     * @param adId 广告id
     * @return
     */
    @GET("/v1/user/behavior/adClick")
    Observable<CommonResponse> adClick(@Query("adId") String adId);

    /**
     * 根据type搜索
     */
    @GET("/v1/content/search")
    Observable<CommonResponse<ContentListResponseBean>> getSearchResultList(
            @Query("keyword") String keyword,
            @Query("type") int type,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 领取抢红包任务
     */
    @POST("/v1/activity/grabredpackage/grab")
    Observable<CommonResponse<RewordBeanResponse>> grabRedPaper(@Query("grabRedPackageId") int grabRedPackageId);

    /**
     * 获取最新的一期红包期数
     */
    @GET("/v1/activity/grabredpackage/info")
    Observable<CommonResponse<RedPaperInfoBean>> getRedPaperInfo();

    /**
     * 获取最新的一期红包详情
     */
    @GET("/v1/activity/grabredpackage/current")
    Observable<CommonResponse<RedPaperDetailBean>> getRedPaperDetail();

    /**
     * 获取获奖榜单
     */
    @POST("/v1/activity/winPrize/result")
    Observable<CommonResponse<RedPaperWinnerListResponseBean>> getWinnerList();

    /**
     * 获取红包获奖榜单
     *
     * @return
     */
    @GET("/v1/activity/grabredpackage/rank")
    Observable<CommonListResponse<RedPaperWinnerInfo>> getRedPaperList(@Query("limit") Integer limit);

    /**
     * 分享成功上报
     *
     * @param url 分享的链接
     * @return
     */
    @GET("/v1/user/share/success")
    Observable<CommonResponse<RewardResponseBean>> shareSuccess(@Query("url") String url);

    /**
     * 唤醒成长者
     *
     * @param apprenticeId
     * @return
     */
    @POST("/v1/user/apprentice/wakeup")
    Observable<CommonResponse> wakeUp(@Query("apprenticeId") String apprenticeId);
}
