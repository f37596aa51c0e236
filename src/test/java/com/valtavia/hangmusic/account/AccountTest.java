/*
 * Drives the app's account screens through AppTest's helpers against the in-process backend. Each
 * test starts a screen (by launch(), by class or by Intent), clicks and types by id name, then
 * checks the top Activity, the latest toast, the values kept in Share and the backend's own
 * answers. The private helpers read state straight from the backend: me() for the signed-in user,
 * page() for a text, publish() for the offered version. Tests that launch past the consent dialog
 * first save the consent flag with Share.Companion.saveFirst.
 */
package com.valtavia.hangmusic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.launch.LauncherAct;
import com.valtavia.hangmusic.login.BangPhoneActivity;
import com.valtavia.hangmusic.login.ChangePhoneActivity1;
import com.valtavia.hangmusic.login.ChangePhoneActivity2;
import com.valtavia.hangmusic.login.ChangePwdActivity1;
import com.valtavia.hangmusic.login.ChangeSuccessActivity;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.login.LoginActivity;
import com.valtavia.hangmusic.login.LoginPwdActivity;
import com.valtavia.hangmusic.login.WebViewActivity;
import com.valtavia.hangmusic.user.activity.EditInfoActivity;
import com.valtavia.hangmusic.user.activity.FeedbackActivity;
import com.valtavia.hangmusic.user.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Consent, version check, login (SMS, password, register, social), and the account settings. */
public class AccountTest extends AppTest {

    /**
     * Only the latest toast's text is returned, so a click that shows no toast leaves the previous
     * text here; tests that expect no toast compare ShadowToast.shownToastCount() instead.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * The tests treat 0 as signed out: it is what they expect after a failed login, a logout or a
     * password change.
     */
    private int uid() { return Share.Companion.getUid(app()); }

    /** The server's view of the signed-in user (Member/index). */
    private JSONObject me() throws Exception {
        // Uses the uid and token the app stored, so the assertion on code 200 fails here when the
        // session is gone, before any field is read.
        JSONObject r = new JSONObject(post("/Member/index", "{\"uid\":" + uid() + ",\"token\":\"" + Share.Companion.getToken(app()) + "\"}"));
        assertEquals(200, r.getInt("code"));
        return r.getJSONObject("data").getJSONObject("userinfo");
    }

    /** Runs an action that starts an outside Activity (browser, dialer) and returns the Intent it started. */
    private Intent outside(Runnable action) {
        // Settle (not follow) first, so the started Intent is still queued when it is peeked; peek
        // leaves it there, and follow() then takes it, finds no Activity of the app for it and
        // only logs it. Returns null when the action started nothing.
        action.run();
        settle();
        Intent i = shadowOf(app()).peekNextStartedActivity();
        follow();
        return i;
    }

    /** Types the mobile, asks for the code, types the code the SMS stand-in sent. */
    private void smsCode(String mobile, String codeField) {
        // The one-argument smsCode call below resolves to AppTest's static smsCode(String). It
        // runs after click() has settled, so the request for the code has reached the backend and
        // the code exists.
        type("text_account", mobile);
        click("text_get_code");
        type(codeField, smsCode(mobile));
    }

    private String page(String type) throws Exception {
        // The backend's text for an auth_info type; the tests use "1" (服务使用协议), "2" (隐私政策), "6"
        // and "7", and check that the WebView's loaded data contains it.
        return new JSONObject(post("/Account/auth_info", "{\"type\":\"" + type + "\"}")).getJSONObject("data").getString("content");
    }

    private String webContent() {
        // The HTML the app last handed to loadDataWithBaseURL on the view with id name webView.
        return shadowOf((WebView) need("webView")).getLastLoadDataWithBaseURL().data;
    }

    private void publish(int code, String content, int forced) throws Exception {
        // The key "vsersion_code" is sent as spelled; forced is the is_gengxin value, 0 or 1 in
        // these tests.
        post("/appindex/publish_version", "{\"vsersion_code\":" + code + ",\"content\":\"" + content
                + "\",\"file\":\"/files/app.apk\",\"is_gengxin\":" + forced + "}");
    }

    @Test
    public void consentLinksCancelAndAgree() throws Exception {
        // No consent flag is saved yet, so the launcher shows its consent dialog over LauncherAct.
        launch();
        assertTrue(top() instanceof LauncherAct);
        Spanned text = (Spanned) ((TextView) need("text_content")).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no order by position, so the links are sorted by where they start:
        // links[0] is then the first link in the text.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        assertEquals(2, links.length);
        // Each row: the start of the link's text, the title its page shows, and the auth_info type
        // its content comes from.
        String[][] want = {{"《用户协议", "服务使用协议", "1"}, {"《隐私政策》", "隐私政策", "2"}};
        for (int i = 0; i < 2; i++) {
            assertTrue(text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString().startsWith(want[i][0]));
            // The span's onClick is called directly, as click() would tap the whole TextView;
            // follow() then opens the WebViewActivity it started.
            links[i].onClick(need("text_content"));
            follow();
            assertTrue(top() instanceof WebViewActivity);
            assertEquals(want[i][1], text("toolbar_title"));
            assertTrue(webContent().contains(page(want[i][2])));
            click("toolbar_back");
            assertTrue(top() instanceof LauncherAct);
        }
        // Cancelling the consent finishes the app, so no Activity is left and the consent flag
        // stays empty.
        click("text_dialog_cancel");
        assertNull(top());
        assertEquals("", Share.Companion.getFirst(app()));

        // The stack is empty after the cancel, so the app is launched again.
        launch();
        click("text_dialog_sure");
        assertTrue(top() instanceof MainActivity);
        // LauncherAct finished after the agreement, leaving MainActivity alone on the stack.
        assertEquals(1, stack.size());
        assertNotEquals("", Share.Companion.getFirst(app()));

        launch(); // second start: no dialog
        assertTrue(top() instanceof MainActivity);
        assertNull(view("text_dialog_sure"));
    }

    @Test
    public void newerVersionOffersTheUpdate_aForcedOneForcesIt() throws Exception {
        // The consent flag saved up front lets launch() pass the consent dialog, so the first
        // dialog shown is the update offer.
        Share.Companion.saveFirst(app(), "11");
        try {
            publish(2, "修复若干问题", 0);
            launch();
            assertEquals("版本更新", text("text_tips_title"));
            assertEquals("修复若干问题", text("tv_tips"));
            // The tap goes through outside() because the download opens a browser: the Intent's
            // URL is SERVER plus the published file path.
            Intent get = outside(() -> need("tv_confirm").performClick());
            assertEquals(Intent.ACTION_VIEW, get.getAction());
            assertEquals(SERVER + "/files/app.apk", get.getDataString());
            assertTrue(top() instanceof MainActivity);
            assertNull(view("tv_tips"));

            // A fresh stack for the second launch, as the first one left MainActivity open.
            closeAll();
            publish(3, "必须更新", 1);
            launch();
            // With is_gengxin 1 the cancel ends the app itself: no Activity stays and the process
            // counts as killed.
            click("tv_cancel");
            assertNull(top());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Runs even when an assertion fails, so version 1 is published again after this test.
            publish(1, "当前已是最新版本", 0);
        }
    }

    @Test
    public void serviceNumberAndShareLinkAreStored() throws Exception {
        Share.Companion.saveFirst(app(), "11");
        launch();
        // The same call the app makes on launch; the test compares the stored service number and
        // share URL with the backend's answer.
        JSONObject d = new JSONObject(post("/Account/kefu_mobile", "")).getJSONObject("data");
        assertEquals(d.getString("kefu_mobile"), Share.Companion.getKefu(app()));
        assertEquals(d.getString("down_app_url"), Share.Companion.getShareWXTimelineUrl(app()));
    }

    @Test
    public void smsLoginFromTheUserTab() throws Exception {
        String mobile = "17712340004";
        // Signs in once so the number already has an account, then clears the session so the user
        // tab opens the SMS login.
        signIn(mobile);
        Share.Companion.clearUidOrToken(app());
        Share.Companion.saveFirst(app(), "11");
        launch();
        click("bottom_person");
        assertTrue(top() instanceof CodeActivity);
        type("text_account", mobile);
        click("text_get_code");
        assertEquals("验证码已发送", toast());
        // settle() runs only what is due now, so the countdown still shows its first value right
        // after the code is sent.
        assertEquals("60 S", text("text_get_code"));
        type("text_code", smsCode(mobile));
        // The consent box must be ticked before btn_login goes on, as
        // smsLoginChecksFieldsConsentAndCode shows.
        click("image_login_check");
        click("btn_login");
        assertTrue(top() instanceof MainActivity);
        // CodeActivity finished after the login, so MainActivity is the only Activity left.
        assertEquals(1, stack.size());
        assertEquals(mobile, me().getString("mobile"));
        assertEquals(mobile, Share.Companion.getAccount(app()));
    }

    /**
     * The checks come in this order: empty number, malformed number, missing code, consent not
     * ticked, wrong code; none of them signs in.
     */
    @Test
    public void smsLoginChecksFieldsConsentAndCode() {
        start(CodeActivity.class);
        click("text_get_code");
        assertEquals("请输入电话号码", toast());
        type("text_account", "12345");
        click("text_get_code");
        assertEquals("请输入正确的手机号", toast());
        type("text_account", "17712340014");
        click("btn_login");
        assertEquals("请输入验证码", toast());
        type("text_code", "000000");
        click("btn_login");
        assertEquals("请同意服务使用协议和隐私政策", toast());
        click("image_login_check");
        click("btn_login");
        assertEquals("验证码错误", toast());
        assertTrue(top() instanceof CodeActivity);
        assertEquals(0, uid());
    }

    @Test
    public void newNumberRegistersWithAPassword() throws Exception {
        String mobile = "17712340005";
        start(CodeActivity.class);
        smsCode(mobile, "text_code");
        click("image_login_check");
        click("btn_login");
        // A number with no account asks for a password before it registers; LoginPwdActivity shows
        // the number it was given.
        assertTrue(top() instanceof LoginPwdActivity);
        assertEquals(mobile, text("text_account"));
        click("btn_login_sure");
        assertEquals("请输入密码", toast());
        type("text_password", "123");
        click("btn_login_sure");
        assertEquals("密码至少6位", toast());
        type("text_password", "abc123");
        click("btn_login_sure");
        assertTrue(top() instanceof MainActivity);
        assertEquals(mobile, me().getString("mobile"));
        // Logging in through the backend with the new password proves that the registration saved
        // it.
        assertEquals(200, new JSONObject(post("/Account/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"abc123\"}")).getInt("code"));
    }

    @Test
    public void socialLoginNeedsConsent_WeChatAndQQAnswerNoLogin() {
        start(CodeActivity.class);
        click("linear_wei");
        assertEquals("请同意服务使用协议和隐私政策", toast());
        click("linear_qq");
        assertEquals("请同意服务使用协议和隐私政策", toast());
        click("image_login_check");
        click("linear_wei");
        assertEquals("请下载并安装微信客户端！", toast());
        click("linear_qq");
        assertEquals("请下载并安装QQ客户端！", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq);
        // QQ now counts as installed and its login answers cancel, so no new toast appears; the
        // count is compared because the latest toast's text would still be the earlier one.
        int shown = ShadowToast.shownToastCount();
        click("linear_qq"); // QQ answers cancel: nothing happens
        assertEquals(shown, ShadowToast.shownToastCount());
        assertTrue(top() instanceof CodeActivity);
        assertEquals(0, uid());
    }

    @Test
    public void bindAPhoneAfterQQLogin() throws Exception {
        String mobile = "17712340008";
        // Started as after a QQ login: the openid and type "2" are passed in, the unionid left
        // empty.
        start(new Intent(app(), BangPhoneActivity.class).putExtra("openid", "QQ-A8").putExtra("unionid", "").putExtra("type", "2"));
        assertEquals("绑定手机号码", text("text_title"));
        click("btn_login");
        assertEquals("请输入手机号", toast());
        smsCode(mobile, "text_code");
        click("btn_login");
        assertTrue(top() instanceof MainActivity);
        // A QQ login with the same openid now finds the account: its mobile is the bound number
        // and its id the uid the app stored.
        JSONObject qq = new JSONObject(post("/Account/three_login", "{\"qq_openid\":\"QQ-A8\",\"three_type\":2}"));
        assertEquals(200, qq.getInt("code"));
        assertEquals(mobile, qq.getJSONObject("data").getString("mobile"));
        assertEquals(uid(), qq.getJSONObject("data").getInt("id"));
    }

    @Test
    public void passwordLoginBehindTheCodeScreen() throws Exception {
        String mobile = "17712340009";
        // signIn registers a new number with password 123456, so 654321 below is wrong and 123456
        // right.
        int id = signIn(mobile).getInt("uid");
        Share.Companion.clearUidOrToken(app());
        start(CodeActivity.class);
        click("text_login_pwd");
        assertTrue(top() instanceof LoginActivity);
        // The password screen replaces the code screen instead of stacking on it.
        assertEquals(1, stack.size());
        assertEquals("密码登录", text("toolbar_title"));
        type("text_account", mobile);
        type("text_password", "654321");
        click("btn_login_sure");
        assertEquals("手机号或密码错误", toast());
        type("text_password", "123456");
        click("btn_login_sure");
        assertTrue(top() instanceof MainActivity);
        assertEquals(id, uid());
        assertEquals(mobile, me().getString("mobile"));
    }

    @Test
    public void changePasswordBySmsAndSignInAgain() throws Exception {
        String mobile = "17712340010";
        signIn(mobile);
        String oldToken = Share.Companion.getToken(app());
        int id = uid();
        // Saved so the password screen shows the number, which the test asserts.
        Share.Companion.saveAccount(app(), mobile);
        start(SettingActivity.class);
        click("relative_change_pwd");
        assertTrue(top() instanceof ChangePwdActivity1);
        assertEquals(mobile, text("text_account"));
        click("text_get_code");
        type("text_code", "000000");
        type("text_password", "newpass1");
        click("btn_login");
        assertEquals("验证码错误", toast());
        type("text_code", smsCode(mobile));
        type("text_password", "");
        click("btn_login");
        assertEquals("请输入密码", toast());
        type("text_password", "newpass1");
        click("btn_login");
        // Changing the password ends the session: the app goes back to LauncherAct with uid 0, and
        // the old token now gets code 501 from the backend.
        assertTrue(top() instanceof LauncherAct);
        assertEquals(0, uid());
        assertEquals(501, new JSONObject(post("/Member/index", "{\"uid\":" + id + ",\"token\":\"" + oldToken + "\"}")).getInt("code"));
        assertEquals(200, new JSONObject(post("/Account/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"newpass1\"}")).getInt("code"));
    }

    @Test
    public void changeTheBoundPhoneInTwoSteps() throws Exception {
        String mobile = "17712340012", next = "17712340112";
        signIn(mobile);
        start(SettingActivity.class);
        click("relative_change_phone");
        assertTrue(top() instanceof ChangePhoneActivity1);
        // Step one rejects a number that has no account; step two below rejects the number in use,
        // here the user's own.
        type("text_account", "17712349912");
        click("text_get_code");
        assertEquals("该手机号未注册", toast());
        smsCode(mobile, "text_code");
        click("btn_change_next");
        assertTrue(top() instanceof ChangePhoneActivity2);
        type("text_account", mobile);
        click("text_get_code");
        assertEquals("该手机号已被使用", toast());
        smsCode(next, "text_code");
        click("btn_change_next");
        assertTrue(top() instanceof ChangeSuccessActivity);
        assertEquals(next, me().getString("mobile"));
    }

    @Test
    public void settingsOpenTheFourTexts() throws Exception {
        start(SettingActivity.class);
        // Each row: the setting's id name, the auth_info type of its text, and the title its page
        // shows.
        String[][] rows = {{"text_register_xie", "1", "服务使用协议"}, {"text_register_xie1", "2", "隐私政策"},
                {"infoRecordLayout", "6", "个人信息收集清单"}, {"sdkRecordLayout", "7", "第三方信息共享清单"}};
        for (String[] r : rows) {
            click(r[0]);
            assertTrue(top() instanceof WebViewActivity);
            assertEquals(r[2], text("toolbar_title"));
            assertTrue(webContent().contains(page(r[1])));
            back();
            assertTrue(top() instanceof SettingActivity);
        }
    }

    @Test
    public void unbindQQAndWeChat_bindingNeedsTheirApps() throws Exception {
        signIn("17712340014");
        String who = "\"uid\":" + uid() + ",\"token\":\"" + Share.Companion.getToken(app()) + "\"";
        // Binds QQ and WeChat through the backend directly, so both settings rows start out bound.
        post("/Member/jiebang_wechat", "{" + who + ",\"type\":\"2\",\"dx_type\":\"2\",\"qq_openid\":\"QQ-A14\"}");
        post("/Member/jiebang_wechat", "{" + who + ",\"type\":2,\"dx_type\":1,\"unionid\":\"WXU-A14\",\"app_wxopenid\":\"WX-A14\"}");
        Share.Companion.saveFirst(app(), "11");
        launch();
        click("bottom_person");
        click("image_user_setting");
        assertTrue(top() instanceof SettingActivity);
        assertEquals("解除绑定", text("text_qq_bang"));
        assertEquals("解除绑定", text("text_wei_bang"));
        // The first child of each row's parent is the label that names the account.
        for (String[] r : new String[][] {{"text_wei_bang", "微信"}, {"text_qq_bang", "QQ"}}) // each row names its account
            assertEquals(r[1], ((TextView) ((android.view.ViewGroup) need(r[0]).getParent()).getChildAt(0)).getText().toString());
        click("text_qq_bang");
        assertEquals("解绑成功", toast());
        assertEquals("去绑定", text("text_qq_bang"));
        click("text_wei_bang");
        assertEquals("去绑定", text("text_wei_bang"));
        assertEquals("", me().getString("qq_openid"));
        assertEquals("", me().getString("unionid"));
        // Once unbound, the row offers binding again, and binding needs the app on the device.
        click("text_wei_bang");
        assertEquals("请下载并安装微信客户端！", toast());
        click("text_qq_bang");
        assertEquals("请下载并安装QQ客户端！", toast());
    }

    @Test
    public void logOutAndCancelAccountClearTheSession() throws Exception {
        signIn("17712340015");
        start(SettingActivity.class);
        click("text_setting_loginout");
        // Logging out asks first; text_cancel leaves the session, text_sure clears uid and token
        // and opens CodeActivity.
        assertEquals("是否确认退出？", text("text_dialog_content"));
        click("text_cancel");
        assertNotEquals(0, uid());
        click("text_setting_loginout");
        click("text_sure");
        assertTrue(top() instanceof CodeActivity);
        assertEquals(0, uid());
        assertEquals("", Share.Companion.getToken(app()));

        closeAll();
        signIn("17712340015");
        start(SettingActivity.class);
        // The account cancellation row shows for a signed-in user; its tips dialog has tv_cancel
        // and tv_confirm like the update offer.
        assertEquals(View.VISIBLE, need("cancellation_layout").getVisibility());
        click("cancellation_layout");
        assertEquals("账号注销", text("text_tips_title"));
        click("tv_cancel");
        assertNotEquals(0, uid());
        click("cancellation_layout");
        click("tv_confirm");
        assertTrue(top() instanceof CodeActivity);
        assertEquals(0, uid());
    }

    @Test
    public void editNameSexSignatureAndAvatar() throws Exception {
        signIn("17712340017");
        start(SettingActivity.class);
        click("relative_setting_edit");
        assertTrue(top() instanceof EditInfoActivity);
        assertEquals(me().getString("username"), text("edit_info_name"));
        assertEquals("昵称", ((TextView) ((ViewGroup) need("edit_info_name").getParent()).getChildAt(0)).getText().toString()); // the row names its value
        click("relative_edit_content");
        type("edit_nickname1", "爱弹琴");
        click("text_nick_sure1");
        assertEquals("爱弹琴", text("edit_info_content"));
        click("relative_edit_sex");
        click("bottom_woman");
        click("text_sex_cancel"); // a sex chosen and taken back is not saved with the next edit
        click("edit_info_name");
        click("text_nick_sure");
        assertEquals("请输入昵称", toast());
        type("edit_nickname", "小明");
        click("text_nick_sure");
        assertEquals("修改成功", toast());
        // The username edit saved no sex, proving the choice taken back above was dropped.
        assertEquals("", me().getString("sex"));
        click("relative_edit_sex");
        click("bottom_woman");
        click("text_sex_sure");
        assertEquals("女", text("text_info_sex"));
        click("relative_edit_head");
        click("text_photo"); // no storage permission yet: it is asked for, no picker opens
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(top()).getLastRequestedPermission().requestedPermissions[0]);
        ArrayList<LocalMedia> picked = new ArrayList<>(Arrays.asList(photo()));
        // Stands in for the picker: the result comes back under PictureConfig.CHOOSE_REQUEST with
        // the list under extra_result_media, and photo() gives a compressed path the app can
        // upload; follow() runs the upload.
        shadowOf(top()).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        follow();
        JSONObject u = me();
        assertEquals("小明", u.getString("username"));
        assertEquals("女", u.getString("sex"));
        assertEquals("爱弹琴", u.getString("autograph"));
        // The stored avatar is a URL on the backend, so it begins with SERVER.
        assertTrue(u.getString("head_img").startsWith(SERVER));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        signIn("17712340018");
        start(SettingActivity.class);
        click("relative_setting_feedback");
        assertTrue(top() instanceof FeedbackActivity);
        // An empty submit only shows a toast; a sent one finishes FeedbackActivity and returns to
        // the settings.
        click("text_submit");
        assertEquals("请输入您的意见", toast());
        type("edit_content", "希望增加曲谱");
        click("text_submit");
        assertEquals("提交成功", toast());
        assertTrue(top() instanceof SettingActivity);
    }

    @Test
    public void customerServiceIsDialled() throws Exception {
        String kefu = new JSONObject(post("/Account/kefu_mobile", "")).getJSONObject("data").getString("kefu_mobile");
        start(CodeActivity.class); // stores the number, as the main screen does
        Share.Companion.saveAccount(app(), "17712340019");
        start(SettingActivity.class);
        assertEquals(kefu, text("text_setting_kefu"));
        click("relative_setting_kefu"); // no CALL_PHONE yet: asked for
        // Request code 234 tells this permission request apart from others the screen may make.
        assertEquals(234, shadowOf(top()).getLastRequestedPermission().requestCode);
        // Granted directly rather than through allow(): the next tap then finds the permission
        // held and shows its confirm dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click("relative_setting_kefu");
        Dialog d = ShadowDialog.getLatestDialog();
        // The call starts from the AlertDialog's positive button, which is outside the id-name
        // lookup, so it is taken from the latest dialog.
        Intent call = outside(() -> ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + kefu, call.getDataString());

        click("relative_change_pwd"); // the password screen's "can't receive a code" line
        click("text_find_not");
        assertEquals("请拨打客服电话：" + kefu, text("text_dialog_content"));
        call = outside(() -> need("text_sure").performClick());
        assertEquals("tel:" + kefu, call.getDataString());

        closeAll(); // the user centre's contact line opens the dialer (a phone with a SIM, CALL_PHONE granted)
        // A ready SIM stands for a phone that can dial; contact_layout then opens the dialer with
        // the service number.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        signIn("17712340019");
        Share.Companion.saveFirst(app(), "11");
        launch();
        click("bottom_person");
        Intent dial = outside(() -> need("contact_layout").performClick());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + kefu, dial.getDataString());
    }
}
