/*
 * Tests the profile screen and its sub-screens against the server. Each test logs in, opens the
 * profile through iv_avatar, and checks both the shown texts and the server record returned by
 * me(). The picture tests register a result for the ACTION_PICK or camera request and follow it
 * through ClipImageActivity. The binding tests answer the Tencent login and the SendAuth.Resp
 * authorization by hand.
 */
package com.telrirex.xinghuo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.mine.ClipImageActivity;
import com.telrirex.xinghuo.setting.subpage.ModifyNickNameActivity;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;
import com.telrirex.xinghuo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final AppHost host = new AppHost();

    private StubServer.User me() {
        // Maps the app's current session to a user id and then to the user, so it only works while
        // the session is still on the server.
        return AppHost.server().users.get(AppHost.server().sessions.get(UserManager.getSession()));
    }

    private void openProfile(String phone) {
        host.startApp();
        host.logIn(phone);
        host.tap("iv_avatar");
        assertTrue(host.top() instanceof MyProfileActivity);
    }

    @Test
    public void pickedAgeSexJobAndEducationAreSavedAndShownAgain() {
        openProfile("13700090002");
        assertTrue(host.texts().contains("星火用户0002"));
        // Each row opens a picker and the option tap saves the choice; the record must then hold
        // the picked values, with 女 stored as sex 2.
        host.tap("年龄");
        host.tap("15岁");
        host.tap("性别");
        host.tap("女");
        host.tap("职业");
        host.tap("金融");
        host.tap("教育背景");
        host.tap("本科");
        StubServer.User u = me();
        assertEquals(15, u.age);
        assertEquals(2, u.sex);
        assertEquals("金融", u.jobCategory);
        assertEquals("本科", u.education);
        // Leaving and reopening the profile must show the saved values again.
        host.back();
        host.tap("iv_avatar");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("15岁", "女", "金融", "本科")));
    }

    @Test
    public void nicknameIsSavedAndShown() {
        openProfile("13700090003");
        host.tap("昵称");
        assertTrue(host.top() instanceof ModifyNickNameActivity);
        host.type("et_nick_name", "晨跑的人");
        host.tap("tv_save");
        // Saving returns to the profile, which must show the new name at once.
        assertTrue(host.top() instanceof MyProfileActivity);
        assertTrue(host.texts().contains("晨跑的人"));
        assertEquals("晨跑的人", me().nickname);
    }

    private void pickPicture() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64x48 PNG is written to the cache dir so the pick answer points to a readable
            // file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The read permission is granted and the answer is registered before the album option
        // starts the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
        host.tap("rl_avatar");
        host.tap("从相册选择");
        assertTrue(host.top() instanceof ClipImageActivity);
        // Confirming the crop must return to the profile, where the upload is made.
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MyProfileActivity);
    }

    @Test
    public void pickedCroppedAvatarIsUploadedAndBecomesThePortrait() throws IOException {
        openProfile("13700090004");
        int uploads = AppHost.server().uploads.size();
        pickPicture();
        String portrait = me().portrait;
        // The portrait becomes a URL on the local server, under /upload/ and ending in .png.
        assertTrue(portrait, portrait.matches("http://127\\.0\\.0\\.1:\\d+/upload/.+\\.png"));
        // Stripping scheme and host leaves the path used as the key of the uploads map.
        byte[] stored = AppHost.server().uploads.get(portrait.replaceFirst("http://[^/]+", ""));
        assertEquals(uploads + 1, AppHost.server().uploads.size());
        // 0xFF 0xD8 opens a JPEG stream, so the stored bytes are not the PNG file written in
        // pickPicture.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void failedUploadKeepsTheOldPortrait() throws IOException {
        openProfile("13700090005");
        String before = me().portrait;
        // u is taken before the session is dropped, because me() needs that session.
        StubServer.User u = me();
        AppHost.server().sessions.remove(UserManager.getSession()); // the session ran out on the server
        pickPicture();
        // The failed upload must leave the old portrait on the server record.
        assertEquals(before, u.portrait);
    }

    @Test
    public void bindPhoneFromTheProfileRow() {
        host.startApp();
        host.tap("iv_avatar");
        // Without a login, the avatar tap leads to the login screen, where the agreement box is
        // checked before the QQ button is tapped.
        host.tap("check_box");
        // This prepared Tencent login answer, with openid qq-90006, goes to the request that the
        // QQ button starts, which logs in a user with no phone.
        host.answer(Tencent.ACTION_LOGIN, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"qq-90006\",\"access_token\":\"t\",\"expires_in\":\"600\"}"));
        host.tap("iv_login_qq");
        host.tap("iv_avatar");
        assertTrue(host.texts().contains("未绑定"));
        host.tap("手机号");
        host.type("et_mobile", "13700090006");
        host.tap("tv_send_code");
        host.type("et_code", AppHost.server().smsCodes.get("13700090006"));
        host.tap("tv_submit");
        // The last text is the newest toast.
        assertEquals("toast: 绑定成功", host.texts().get(host.texts().size() - 1));
        assertEquals(1, me().bindStatus);
        assertEquals("13700090006", me().phone);
        host.back();
        host.tap("iv_avatar");
        host.tap("手机号");
        // A second tap on 手机号 must only report the phone as already bound.
        assertEquals("toast: 已绑定手机号", host.texts().get(host.texts().size() - 1));
    }

    @Test
    public void bindWeChatFromTaskT1ThenTheProfileRowShowsItBound() {
        host.startApp();
        host.logIn("13700090007");
        host.tap("iv_avatar");
        host.tap("微信");
        // Before binding, the profile's 微信 row must offer 去授权.
        assertTrue(host.find("去授权") != null);
        host.back();
        host.back();
        host.tap("我的");
        host.tap("绑定微信");
        host.tap("iv_complete");
        host.tap("去授权");
        assertEquals("toast: 您还未安装微信客户端", host.texts().get(host.texts().size() - 1));
        // WeChat's part: it opens the entry activity with the authorization answer.
        WXEntryActivity.MODE = WXEntryActivity.MODE_WITHDRAW;
        host.launch(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-90007";
        ((WXEntryActivity) host.top()).onResp(resp);
        host.settle();
        assertEquals("toast: 绑定成功", host.texts().get(host.texts().size() - 1));
        // The user must now be marked bound on the server, with the code handed in as the open id.
        assertEquals(1, me().isWechatBind);
        assertEquals("wx-code-90007", me().wxOpenId);
        host.tap("ll_header");
        host.tap("微信");
        assertEquals("toast: 已绑定微信", host.texts().get(host.texts().size() - 1));
    }

    @Test
    public void cameraPhotoReachesTheCropperAfterTheProfileWasRecreated() {
        openProfile("13700090010");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("rl_avatar");
        host.tap("拍照");
        // the system reclaims the profile screen while the camera is open, then the camera answers
        host.top().recreate();
        host.settle();
        // The camera result is delivered to the recreated activity, which must still start the
        // cropper.
        shadowOf(host.top()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, new Intent());
        host.settle();
        assertTrue(host.log().contains("started ClipImageActivity"));
    }
}
