/*
 * Declares the series course endpoints: the full series list, one series' detail, its videos, and
 * the series the user has subscribed to.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonItemBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getSerialsList takes no paging parameters. The others page with size and next, and a null for
 * either is dropped from the query.
 */
public interface SerialsApi {
          //系列课程相关接口          //系列列表接口：
    @GET("/v1/serials")
    Observable<CommonListResponse<CommonItemBean>> getSerialsList();

    //系列课程视频列表
    @GET("/v1/serials/{id}/videos")
    Observable<CommonListResponse<CommonItemBean>> getSerialsVideos(@Path("id") Integer id,
                                                            @Query("size") Integer size,
                                                            @Query("next") Integer next);

    //系列课程详情接口：
    @GET("/v1/serials/{id}")
    Observable<CommonResponse<CommonItemBean>> getSerialsDetailInfo(@Path("id") Integer id);

    //已订阅接口
//用户订阅系列列表：
    @GET("/v1/serials/subscribed")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedSerials(@Query("size") Integer size,
                                                                 @Query("next") Integer next);
}
