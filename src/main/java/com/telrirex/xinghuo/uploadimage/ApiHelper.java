package com.telrirex.xinghuo.uploadimage;

import android.os.Handler;
import android.os.Looper;

import com.telrirex.xinghuo.util.RetrofitManager;

/**
 * Holds the upload service on the app's Retrofit (same host and session as the other APIs), calling
 * back on the main thread as Retrofit does on Android.
 */
public class ApiHelper {

    private static ApiHelper sInstance;
    private final ApiService mApiService = RetrofitManager.getRetrofit().newBuilder()
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command)).build().create(ApiService.class);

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
