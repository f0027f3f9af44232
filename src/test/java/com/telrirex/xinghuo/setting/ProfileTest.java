package com.telrirex.xinghuo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.login.UserManager;
import com.telrirex.xinghuo.mine.ClipImageActivity;
import com.telrirex.xinghuo.setting.subpage.ModifyNickNameActivity;
import com.telrirex.xinghuo.setting.subpage.MyProfileActivity;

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
        assertTrue(host.top() instanceof MyProfileActivity);
        assertTrue(host.texts().contains("晨跑的人"));
        assertEquals("晨跑的人", me().nickname);
    }

    private void pickPicture() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
        host.tap("rl_avatar");
        host.tap("从相册选择");
        assertTrue(host.top() instanceof ClipImageActivity);
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MyProfileActivity);
    }

    @Test
    public void pickedCroppedAvatarIsUploadedAndBecomesThePortrait() throws IOException {
        openProfile("13700090004");
        int uploads = AppHost.server().uploads.size();
        pickPicture();
        String portrait = me().portrait;
        assertTrue(portrait, portrait.matches("http://127\\.0\\.0\\.1:\\d+/upload/.+\\.png"));
        byte[] stored = AppHost.server().uploads.get(portrait.replaceFirst("http://[^/]+", ""));
        assertEquals(uploads + 1, AppHost.server().uploads.size());
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void failedUploadKeepsTheOldPortrait() throws IOException {
        openProfile("13700090005");
        String before = me().portrait;
        StubServer.User u = me();
        AppHost.server().sessions.remove(UserManager.getSession()); // the session ran out on the server
        pickPicture();
        assertEquals(before, u.portrait);
    }
}
