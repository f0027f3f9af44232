/*
 * Checks that calls through RetrofitManager's shared Retrofit carry the stored session. Before
 * login, the profile call answers code 2. After logIn, the same api object gets code 0 and the
 * nickname the stub server holds for the session's user.
 */
package com.telrirex.xinghuo.util;

import static org.junit.Assert.assertEquals;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.api.AccountApi;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.ProfileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    @Test
    public void everyRequestCarriesTheStoredSession() {
        AppHost host = new AppHost();
        AccountApi api = RetrofitManager.getRetrofit().create(AccountApi.class);
        assertEquals(2, api.getProfile().blockingFirst().getCode());
        host.startApp();
        host.logIn("13900000101");
        CommonResponse<ProfileBean> profile = api.getProfile().blockingFirst();
        assertEquals(0, profile.getCode());
        int user = host.server().sessions.get(UserManager.getSession());
        assertEquals(host.server().users.get(user).nickname, profile.getData().nickname);
    }
}
