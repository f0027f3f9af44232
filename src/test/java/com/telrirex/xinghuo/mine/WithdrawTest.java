/*
 * Tests cash withdrawal against the server. withCash logs in, sets the user's cash to 1200
 * hundredths (12 yuan) on the server and opens the withdraw screen; alipay fills and submits the
 * account sheet. The tests check the amount debited, the once-per-rule limit, the balance check,
 * the phone binding required first, the authorization path of the other method, and that a rule's
 * shown amount does not follow its money field.
 */
package com.telrirex.xinghuo.mine;

import static com.telrirex.xinghuo.mine.WalletTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.api.ConfigApi;
import com.telrirex.xinghuo.event.BindWeChatSuccessEvent;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.util.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private final AppHost host = new AppHost();

    /** Logged in with 12 yuan of cash (setup: no quick way to earn that much here). */
    private StubServer.User withCash(String phone) {
        host.startApp();
        host.logIn(phone);
        StubServer.User u = user(phone);
        u.money = 1200;
        host.tap("tv_withdraw");
        return u;
    }

    private void alipay() {
        host.tap("立即提现");
        host.type("et_ali_pay_account", "pay@example.com");
        host.type("et_real_name", "张三");
        host.tap("tv_withdraw");
    }

    @Test
    public void alipayWithdrawBindsTheAccountAndDebitsTheRuleAmountOnceAndRefusesOverBalance() {
        StubServer.User u = withCash("13920000001");
        // 1200 hundredths show as 12.0, and 1元 is among the offered rules.
        assertTrue(host.texts().toString(), host.texts().contains("12.0") && host.texts().contains("1元"));
        alipay();
        assertTrue(host.texts().toString(), host.texts().contains("toast: 提现申请已提交"));
        // The 1 yuan rule takes 100 hundredths, so 1200 becomes 1100, and the entered account is
        // now stored on the user.
        assertEquals(1100, u.money);
        assertEquals("pay@example.com", u.alipayId);

        alipay();
        assertTrue(host.texts().toString(), host.texts().contains("toast: 该档位仅限提现一次"));
        host.back();
        // With 11 yuan left, the 50 yuan rule must be refused for balance.
        host.tap("50元");
        alipay();
        assertTrue(host.texts().contains("toast: 零钱余额不足"));
        // A direct API call with 500 (5 yuan) must be rejected by the server as off rule;
        // blockingFirst waits for that answer, and the balance must stay at 1100.
        CommonResponse offRule = RetrofitManager.getRetrofit().create(ConfigApi.class)
                .applyWithdraw("ALIPAY", 500, "张三", "pay@example.com").blockingFirst();
        assertEquals("提现金额不符合规则", offRule.getMessage());
        assertEquals(1100, u.money);
    }

    @Test
    public void withoutABoundPhoneTheUserBindsOneFirst() {
        StubServer.User u = withCash("13920000002");
        // The server user loses its phone, and the withdraw screen is reopened so the change can
        // show.
        u.phone = null;
        u.bindStatus = 0;
        host.back();
        host.tap("tv_withdraw");
        host.tap("立即提现");
        host.type("et_mobile", "13920000003");
        host.tap("tv_send_code");
        host.type("et_code", AppHost.server().smsCodes.get("13920000003"));
        host.tap("tv_submit");
        assertEquals(1, u.bindStatus);
        assertEquals("13920000003", u.phone);
        host.tap("立即提现");
        assertTrue(host.texts().toString(), host.texts().contains("支付宝提现"));
    }

    @Test
    public void weChatWithdrawAuthorizesThenNeedsARealName() {
        StubServer.User u = withCash("13920000004");
        host.tap("微信");
        host.tap("立即提现");
        // The first sheet is closed and a second one opened; the toast count below checks that
        // only the open one reacts.
        host.back();
        host.tap("立即提现");
        host.tap("去授权");
        assertTrue(host.texts().contains("toast: 您还未安装微信客户端"));
        // What WXEntryActivity does with WeChat's authorization answer (MODE_WITHDRAW).
        UserManager.WX_CODE = "wx-code-13920000004";
        // Counting toasts before the event lets the check see exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        EventBus.getDefault().post(new BindWeChatSuccessEvent());
        host.settle();
        assertTrue(host.texts().toString(), host.texts().contains("已授权"));
        assertEquals("only the open sheet authorizes", toasts + 1, ShadowToast.shownToastCount());
        // The expected open id is the code handed in above.
        assertEquals("wx-code-13920000004", u.wxOpenId);
        host.tap("tv_withdraw");
        assertTrue(host.texts().contains("toast: 请输入真实姓名"));
        host.type("et_real_name", "李四");
        host.tap("tv_withdraw");
        // Once a name is given, the withdrawal goes through and takes 100 hundredths, as in the
        // first test.
        assertEquals(1100, u.money);
        assertEquals("李四", u.realName);
    }

    @Test
    public void aRuleShowsItsOwnAmountAndPrice() {
        // The seed is server state that other tests also read, so the second rule's money is
        // zeroed only inside try and restored in finally.
        JsonObject rule = AppHost.server().seed.getAsJsonObject("withdraw").getAsJsonArray("ruleList").get(1).getAsJsonObject();
        int money = rule.get("money").getAsInt();
        rule.addProperty("money", 0);
        try {
            withCash("13920000005");
            // The rule must still show 10元, and no 售价0零钱 label may appear for it.
            assertTrue(host.texts().toString(), host.texts().contains("10元"));
            assertFalse(host.texts().contains("售价0零钱"));
        } finally {
            rule.addProperty("money", money);
        }
    }
}
