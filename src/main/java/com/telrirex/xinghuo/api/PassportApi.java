/*
 * Declares the SMS code and login and logout endpoints, each returning an Observable of
 * CommonResponse.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PassportApi {
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/passport/sms/send")
    Observable<CommonResponse> send(@Body RequestBody requestBody);

    @POST("/api/user/009-logout")
    Observable<CommonResponse> logout();
    /**
     * Both login overloads hit the same path. This one takes a prepared RequestBody, and the other
     * sends mobile and validateCode as query parameters.
     */
    @POST("/v1/user/login")
    Observable<CommonResponse<UserInfo>> login(@Body RequestBody params);

    @POST("/v1/user/login")
    Observable<CommonResponse<UserInfo>> login(@Query("mobile") String mobile,
                                               @Query("validateCode") String validateCode);
}
