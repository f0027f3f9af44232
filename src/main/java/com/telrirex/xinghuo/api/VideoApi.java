/*
 * Declares the video endpoints behind playback, detail pages, content feeds, recommendations,
 * comments, complaints and purchases. Each method returns an RxJava Observable that sends its
 * request on subscription. Most lists come back as CommonListResponse paged by size and next,
 * while the content feeds take channel, pageNum and pageSize and wrap their result in
 * CommonResponse. Comment and reply threads are both parsed as CommentsBean. Liking a comment is a
 * POST on a path whose DELETE removes the like.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonItemBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ContentListResponseBean;
import com.telrirex.xinghuo.model.LongVideoResponseBean;
import com.telrirex.xinghuo.model.VideoDetailBean;
import com.telrirex.xinghuo.model.VideoPlayInfo;
import com.telrirex.xinghuo.model.comments.CommentsBean;
import com.telrirex.xinghuo.selected.bean.RecommendAnalysisBean;
import com.telrirex.xinghuo.selected.bean.RecommendProgramBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several endpoints are reached by more than one method, differing only in the bean the reply is
 * parsed into: /v1/content/list by getContentList and getVideoList, /v1/videos/recent by getRecent
 * and getRecAnalysis, and /v1/videos/clips by getRecClips and getClips. getSuggest is overloaded:
 * the form with an id asks for suggestions for that video, and the form without one asks for the
 * general suggested list. Playback info is fetched with a POST. Null Integer query values are
 * dropped from the URL, and getPurchased also sends an actions string.
 */
public interface VideoApi {
    //视频相关接口
    //获取视频播放地址
    @POST("/v1/video/{id}/play")
    Observable<CommonResponse<VideoPlayInfo>> getVideoPlayInfo(@Path("id") Integer id);

    //视频界面相关接口
    //获取视频详情
    @GET("/v1/video/{id}")
    Observable<CommonResponse<VideoDetailBean>> getVideoDetailInfo(@Path("id") Integer id);

    //获取内容列表
    @GET("/v1/content/list")
    Observable<CommonResponse<ContentListResponseBean>> getContentList(@Query("channel") Integer channel,
                                                                        @Query("pageNum") Integer pageNum,
                                                                        @Query("pageSize") Integer pageSize);

    //获取置顶列表
    @GET("/v1/content/top")
    Observable<CommonResponse<ContentListResponseBean>> getContentTopList(@Query("channel") Integer channel,
                                                                      @Query("pageNum") Integer pageNum,
                                                                      @Query("pageSize") Integer pageSize);
    //获取长视频列表
    @GET("/v1/content/list")
    Observable<CommonResponse<LongVideoResponseBean>> getVideoList(@Query("channel") Integer channel,
                                                                        @Query("pageNum") Integer pageNum,
                                                                        @Query("pageSize") Integer pageSize);
    //获取视频播放界面推荐列表
    @GET("/v1/video/{id}/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Path("id") Integer id,
                                                            @Query("size") Integer size,
                                                            @Query("next") Integer next);
    //获取系列视频排行榜列表
    @GET("/v1/serials/hot")
    Observable<CommonListResponse<CommonItemBean>> getSerialsHot(@Query("size") Integer size,
                                                            @Query("next") Integer next);
    //提交视频投诉内容
    @POST("/v1/complain")
    Observable<CommonResponse> submitComplain(@Body RequestBody body);

    //获取评论列表：
    @GET("/v1/video/{id}/comment")
    Observable<CommonListResponse<CommentsBean>> getComments(@Path("id") Integer id,
                                                            @Query("size") Integer size,
                                                            @Query("next") Integer next);

    //提交评论：
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/video/{id}/comment")
    Observable<CommonResponse> submitComment(@Path("id") Integer id,@Body RequestBody requestBody);

    //获取精选视频列表
    @GET("/v1/videos/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Query("size") Integer size,
                                                             @Query("next") Integer next);

    //获取最新视频列表
    @GET("/v1/videos/recent")
    Observable<CommonListResponse<CommonItemBean>> getRecent(@Query("size") Integer size,
                                                             @Query("next") Integer next);

    // 每日精品视频列表：
    @GET("/v1/videos/daily")
    Observable<CommonListResponse<CommonItemBean>> getDaily(@Query("size") Integer size,
                                                             @Query("next") Integer next);


    //推荐界面接口
    //推荐随心看
    @GET("/v1/videos/recent")
    Observable<CommonListResponse<RecommendAnalysisBean>> getRecAnalysis(@Query("size") Integer size,
                                                               @Query("next") Integer next);

    //推荐热门视频
    @GET("/v1/videos/hot")
    Observable<CommonListResponse<CommonItemBean>> getHot(@Query("size") Integer size,
                                                          @Query("next") Integer next);

    //推荐梦幻剧场片段
    @GET("/v1/videos/clips")
    Observable<CommonListResponse<RecommendProgramBean>> getRecClips(@Query("size") Integer size,
                                                                     @Query("next") Integer next);

    //梦幻剧场精彩片段接口
    @GET("/v1/videos/clips")
    Observable<CommonListResponse<CommonItemBean>> getClips(@Query("size") Integer size,
                                                                  @Query("next") Integer next);

    //获取已购买视频列表：
    @GET("/v1/videos/purchased")
    Observable<CommonListResponse<CommonItemBean>> getPurchased(@Query("actions") String actions,
                                                            @Query("size") Integer size,
                                                            @Query("next") Integer next);

    /**
     * Uses the same path as PurchaseApi.subscribeSerials, but this one sends a JSON body. The
     * declared Content-Type takes the place of the RequestBody's own media type, and Accept asks
     * for JSON back.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/serials/{id}/subscribe")
    Observable<CommonResponse> subscribeSerials(@Path("id") Integer id,@Body RequestBody body);


    /**
     * Declared identically in PurchaseApi, so either interface reaches the same purchase endpoint,
     * with no body on the POST and an untyped CommonResponse as the reply.
     */
    @POST("/v1/video/{id}/purchase")
    Observable<CommonResponse> subscribeVideo(@Path("id") Integer id);

    //获取视屏评论回复列表
    @GET("/v1/comment/{id}/reply")
    Observable<CommonListResponse<CommentsBean>> getReplies(@Path("id") Integer id,
                                                             @Query("size") Integer size,
                                                             @Query("next") Integer next);
    // 点赞评论
    @POST("/v1/comment/{id}/like")
    Observable<CommonResponse> LikeComment(@Path("id") Integer id);
    //取消点赞评论
    @DELETE("/v1/comment/{id}/like")
    Observable<CommonResponse> UnLikeComment(@Path("id") Integer id);

    //提交评论回复
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/comment/{id}/reply")
    Observable<CommonResponse> submitReply(@Path("id") Integer id,@Body RequestBody body);
}
