/*
 * Declares the VIP membership endpoints: reading subscription options, opening a membership, and
 * paged lists of VIP videos, hot videos, series episodes and lecturer videos.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonItemBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.OpenVipBean;
import com.telrirex.xinghuo.model.SubscribeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VipApi {
    /**
     * Unlike the list calls, this and openVip parse the whole reply straight into their own bean
     * rather than inside CommonResponse. They share the /v1/vip/subscribe path, with GET to read
     * the options and POST to open a membership.
     */
    @GET("/v1/vip/subscribe")
    Observable<SubscribeBean> getVipSubscribe();

    /**
     * The body is sent as JSON, and the declared Content-Type takes the place of the RequestBody's
     * own media type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/vip/subscribe")
    Observable<OpenVipBean> openVip(@Body RequestBody body);
          //会员接口
    //vip 视频列表
    @GET("/v1/vip/videos")
    Observable<CommonListResponse<CommonItemBean>> getVideos(@Query("size") Integer size,
                                                            @Query("next") Integer next);

    //热门专享视频列表
    @GET("/v1/vip/videos/hot")
    Observable<CommonListResponse<CommonItemBean>> getVipHot(@Query("size") Integer size,
                                                                @Query("next") Integer next);
    //系列剧集列表
    @GET("/v1/vip/serials/videos")
    Observable<CommonListResponse<CommonItemBean>> getVipPlays(@Query("size") Integer size,
                                                                @Query("next") Integer next);
    //老师课堂列表
    @GET("/v1/vip/lecturer/videos")
    Observable<CommonListResponse<CommonItemBean>> getVipTeachers(@Query("size") Integer size,
                                                             @Query("next") Integer next);
}
