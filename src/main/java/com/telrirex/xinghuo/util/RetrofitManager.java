/*
 * Builds one shared Retrofit instance on first use and returns that instance on every later call.
 * Each request passes through an OkHttp interceptor that adds the current login session as a
 * "session" header. The base URL comes from HOST_ONLINE, bodies are converted with Gson, and API
 * methods can return RxJava 2 types.
 */
package com.telrirex.xinghuo.util;

import com.telrirex.xinghuo.login.UserManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * The API host (scheme and host, no trailing slash). One setting, the system property
     * "xinghuo.api.host"; by default the API server stand-in on this machine.
     */
    public static String HOST_ONLINE = System.getProperty("xinghuo.api.host", "http://127.0.0.1:8765");

    private static Retrofit sRetrofit;

    public static synchronized Retrofit getRetrofit() {
        // Built lazily under the class lock, so concurrent first calls create only one instance;
        // changing HOST_ONLINE after this has no effect.
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read on every request rather than when the client is built, so logging
                        // in or out needs no rebuild; a null or empty session sends no header.
                        String session = UserManager.getSession();
                        if (session != null && !session.isEmpty()) {
                            builder.header("session", session);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(HOST_ONLINE + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
