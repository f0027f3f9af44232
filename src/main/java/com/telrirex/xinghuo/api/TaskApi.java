/*
 * Declares the activity list, task list and daily sign-in endpoints, none of which takes
 * parameters.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.ActivityBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.SignInBean;
import com.telrirex.xinghuo.model.TaskResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface TaskApi {
    @GET("/v1/activity/list")
    Observable<CommonListResponse<ActivityBean>> getActivityList();
    @GET("/v1/signin/info/query")
    Observable<CommonResponse<SignInBean>> querySignIn();
    @GET("/v1/task/list")
    Observable<CommonResponse<TaskResponseBean>> getTaskList();
    /**
     * The reply is an untyped CommonResponse, unlike querySignIn, which parses SignInBean.
     */
    @POST("/v1/signin/create")
    Observable<CommonResponse> signIn();
}
