package com.telrirex.xinghuo.uploadimage;

import com.telrirex.xinghuo.util.RetrofitManager;

/**
 * Holds the upload service on the app's Retrofit (same host and session as the other APIs).
 */
public class ApiHelper {

    private static ApiHelper sInstance;
    private final ApiService mApiService = RetrofitManager.getRetrofit().create(ApiService.class);

    public static synchronized ApiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ApiHelper();
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
