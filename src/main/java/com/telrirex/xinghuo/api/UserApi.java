/*
 * Declares the user profile endpoints: renaming through a JSON body, fetching UserInfo, and
 * requesting an SMS validation code.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
 @Headers({"Content-Type: application/json", "Accept: application/json"})
 @POST("/v1/user/name")
 Observable<CommonResponse> updateNickName(@Body RequestBody body);
 @GET("/v1/user/info")
 Observable<CommonResponse<UserInfo>> getUserInfo();
 /**
  * Sends the code request as a GET with mobile and type in the query, and a null for either is
  * left out of the URL.
  */
 @GET("/v1/sms/sendValidateCode")
 Observable<CommonResponse> sendValidateCode(@Query("mobile") String mobile,@Query("type") String type);
}
