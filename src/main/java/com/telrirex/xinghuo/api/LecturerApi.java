/*
 * Declares the lecturer endpoints as a Retrofit service: paged lists, a detail lookup, follow and
 * unfollow, and subscribe. Each method returns an RxJava Observable, so a request only goes out
 * once something subscribes. Replies are parsed into CommonListResponse for lists and
 * CommonResponse for single results, and the lists page with a size and next query pair.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonItemBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.selected.bean.RecommendAnalysisBean;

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
 * The follow pair's paths have no leading slash, so they resolve against the base URL's own path,
 * while the rest resolve from the host root; the two agree only when the base URL has no path. A
 * null size or next is left out of the query entirely. getCarouselLecturers and getRandomLecturers
 * call the same endpoint and differ only in the bean the reply is parsed into. subscribeLecturer
 * sends a JSON body, and its declared Content-Type takes the place of the RequestBody's own media
 * type.
 */
public interface LecturerApi {
    //轮播讲师接口
    @GET("/v1/lecturers/carousel")
    Observable<CommonListResponse<CommonItemBean>> getCarouselLecturers(@Query("size") Integer size,
                                                                        @Query("next") Integer next);
    //讲师列表接口
    @GET("/v1/lecturers")
    Observable<CommonListResponse<CommonItemBean>> getLecturers(@Query("size") Integer size,
                                                                @Query("next") Integer next);

    //已关注讲师列表接口
    @GET("/v1/lecturers/followed")
    Observable<CommonListResponse<CommonItemBean>> getFollowedLecturers(@Query("size") Integer size,
                                                                @Query("next") Integer next);

    //Vip讲师接口
    @GET("/v1/lecturers/vip")
    Observable<CommonListResponse<CommonItemBean>> getLectureVip(@Query("size") Integer size,
                                                                 @Query("next") Integer next);

    //讲师详情接口
    @GET("/v1/lecturer/{id}")
    Observable<CommonResponse<CommonItemBean>> getLecturerInfo(@Path("id") Integer id);

    //关注讲师接口：
    @POST("v1/lecturer/{id}/follow")
    Observable<CommonResponse> followLecturer(@Path("id") Integer id);
//取消关注接口：
    @DELETE("v1/lecturer/{id}/follow")
    Observable<CommonResponse> cancelLecturer(@Path("id") Integer id);

    //已订阅接口
    //用户订阅讲师列表：
    @GET("/v1/lecturers/subscribed")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedLecturer(@Query("size") Integer size,
                                                                          @Query("next") Integer next);
    //订阅讲师接口
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse> subscribeLecturer(@Path("id") Integer id,@Body RequestBody requestBody);

    //随心看讲师接口
    @GET("/v1/lecturers/carousel")
    Observable<CommonListResponse<RecommendAnalysisBean>> getRandomLecturers(@Query("size") Integer size,
                                                                             @Query("next") Integer next);
}
