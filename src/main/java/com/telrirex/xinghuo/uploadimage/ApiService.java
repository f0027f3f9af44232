/*
 * Declares Retrofit upload calls that each send one multipart file part; the two overloads differ
 * in endpoint path and in whether the reply is parsed as a bare UploadAvatarBean or wrapped in
 * CommonResponse.
 */
package com.telrirex.xinghuo.uploadimage;

import com.telrirex.xinghuo.login.UploadAvatarBean;
import com.telrirex.xinghuo.model.CommonResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    @Multipart
    @POST("/tools/uploadFileForJson")
    Call<UploadAvatarBean> uploadFileWithRequestBody(@Part MultipartBody.Part file);

    /**
     * The type value goes as a URL query parameter, separate from the multipart body.
     */
    @Multipart
    @POST("/v1/upload/image")
    Call<CommonResponse<UploadAvatarBean>> uploadFileWithRequestBody(@Part MultipartBody.Part file, @Query("type") int type);
}
