/*
 * Process-wide login state kept in one static instance: session token, user id and the latest
 * UserInfo, with token and id mirrored in a private SharedPreferences file so they survive
 * restarts. The constructor reads them back once when the class is first used; the onLogin
 * variants write them, while clearSession and onLogout remove the session. The profile-fetch
 * methods store results through onUpdateInfoOnly, which posts a LoginEvent, and two of them call
 * onLogout on an HTTP 401. Static helpers also start the welcome or phone login screens.
 */
package com.telrirex.xinghuo.login;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.PassportApi;
import com.telrirex.xinghuo.api.UserApi;
import com.telrirex.xinghuo.app.MyApp;
import com.telrirex.xinghuo.event.LoginEvent;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.UserInfo;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class UserManager {
    public static String WX_CODE = "";
    /**
     * Created eagerly, so the constructor's preference read runs at class initialization and needs
     * MyApp.INSTANCE to be set by then.
     */
    private static final UserManager sLoginManager = new UserManager();
    private UserInfo userInfo;
    /**
     * null means logged out; isLogined tests only this field.
     */
    private String session;
    public static final String PREF_FILE = "xinghuo_usermanager";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SESSION = "session";
    private String cookie;
    /**
     * 0 when no id was ever stored.
     */
    private int userID;

    private UserManager() {
        SharedPreferences sp = MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        );

        String session = sp.getString(KEY_SESSION, "");
        userID = sp.getInt(KEY_USER_ID, 0);
        // An empty stored session leaves the field null, so an empty string never counts as logged
        // in.
        if (!TextUtils.isEmpty(session)) {
            this.session = session;
        }
    }

    public interface OnUpdateFinish {
        void updateFinish(UserInfo userInfo);
    }

    public static void login(Context context) {
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        if (context instanceof Application) {
            //Activity使用getApplication()获得的上下文,在startActivity时需要添加一个参数
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void phoneLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Application) {
            //Activity使用getApplication()获得的上下文,在startActivity时需要添加一个参数
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Replaces the in-memory user, session and id, then persists token and id with two separate
     * apply() calls; info must be non-null because its getters are called directly.
     */
    public static void onLogin(UserInfo info) {
        sLoginManager.userInfo = info;
        sLoginManager.session = info.getToken();
        sLoginManager.userID = info.getId();
        MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).edit().putString(KEY_SESSION, info.getToken()).apply();
        MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).edit().putInt(KEY_USER_ID, info.getId()).apply();
    }

    public static void onLogin(String session) {
        // An empty or null session is ignored, keeping any earlier one.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        sLoginManager.session = session;
        MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).edit().putString(KEY_SESSION, session).apply();
        // apply() updates the in-memory preference values at once, so the read-back returns the
        // session just written.
        String savedSession = MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).getString(KEY_SESSION, "");

        sLoginManager.session = savedSession;
    }

    public static void onUpdateInfoOnly(UserInfo info) {
        // A null profile is ignored; otherwise only userInfo is replaced, session and id stay, and
        // the posted LoginEvent also closes an open LoginActivity.
        if (info == null) {
            return;
        }
        sLoginManager.userInfo = info;
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Drops the session from preferences and memory; userID and userInfo keep their values.
     */
    public static void clearSession() {
        MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).edit().remove(KEY_SESSION).apply();
        sLoginManager.session = null;
    }

    public static void onLogout() {
        // The session is cleared on both the success and the error path, but only once the reply
        // arrives on the main thread, so isLogined stays true until then.
        RetrofitManager.getRetrofit().create(PassportApi.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        Log.d("UserManager", "退出登录-成功");
                        MyApp.INSTANCE.getSharedPreferences(
                                PREF_FILE, Context.MODE_PRIVATE
                        ).edit().remove(KEY_SESSION).apply();
                        sLoginManager.session = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        clearSession();
                    }
                });
    }

    public static boolean isLogined() {
        return sLoginManager.session != null;
    }

    public static String getSession() {
        // Reads preferences, not the field, so it returns "" after logout, whereas isLogined
        // relies on the field being null.
        return MyApp.INSTANCE.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE
        ).getString(KEY_SESSION, "");
    }

    public static int getUserId() {
        return sLoginManager.userID;
    }

    public static UserInfo getUserInfo() {
        return sLoginManager.userInfo;
    }

    /**
     * Fetches the current profile and stores it through onUpdateInfoOnly; among failures, only an
     * HTTP 401 logs out, and any other error leaves the state untouched.
     */
    @SuppressLint("CheckResult")
    public static void updateLoginInfo() {
        RetrofitManager.getRetrofit().create(UserApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        // getData() may be null here, in which case onUpdateInfoOnly does nothing.
                        if (response != null) {
                            UserManager.onUpdateInfoOnly(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            UserManager.onLogout();
                        }
                    }
                });
    }

    /**
     * Same fetch, but also passes the data, possibly null, to the callback on success; on any
     * failure only a toast is shown and the callback is not called.
     */
    @SuppressLint("CheckResult")
    public static void updateLoginInfo(final OnUpdateFinish onUpdateFinish) {
        RetrofitManager.getRetrofit().create(UserApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        if (response != null) {
                            UserManager.onUpdateInfoOnly(response.getData());
                            // The callback must be non-null.
                            onUpdateFinish.updateFinish(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Calls back on both paths: with the fetched data, or with null after an error, logging out
     * first when the error is an HTTP 401.
     */
    @SuppressLint("CheckResult")
    public static void refreshStatus4Mine(final UserManager.OnUpdateFinish onUpdateFinish) {
        RetrofitManager.getRetrofit().create(UserApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfo>>() {
                    @Override
                    public void accept(CommonResponse<UserInfo> response) throws Exception {
                        if (response != null) {
                            UserManager.onUpdateInfoOnly(response.getData());
                            onUpdateFinish.updateFinish(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            UserManager.onLogout();
                        }
                        onUpdateFinish.updateFinish(null);
                    }
                });
    }
}
