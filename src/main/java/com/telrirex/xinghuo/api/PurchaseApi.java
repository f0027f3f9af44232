/*
 * Pairs a GET that fetches the price and package options for a lecturer, series or video with a
 * POST on the same path that buys it. Price lookups are parsed into SubscribeInfo, while purchases
 * return an untyped CommonResponse, and none of these POSTs carries a body.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.SubscribeInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PurchaseApi {
    //获取套餐及购买价格接口：
    @GET("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse<SubscribeInfo>> getLecturePrice(@Path("id") Integer id);

    //订阅讲师接口
    @POST("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse> subscribeLecturer(@Path("id") Integer id);

    //获取系列套餐及购买价格接口：
    @GET("/v1/serials/{id}/subscribe")
    Observable<CommonResponse<SubscribeInfo>> getSerialsPrice(@Path("id") Integer id);


    //订阅系列课程
    // 订阅系列课程接口：
    @POST("/v1/serials/{id}/subscribe")
    Observable<CommonResponse> subscribeSerials(@Path("id") Integer id);

    //获取视频购买价格接口：
    @GET("/v1/video/{id}/purchase")
    Observable<CommonResponse<SubscribeInfo>> getVideoPrice(@Path("id") Integer id);

    // 购买视频接口：
    @POST("/v1/video/{id}/purchase")
    Observable<CommonResponse> subscribeVideo(@Path("id") Integer id);
}
