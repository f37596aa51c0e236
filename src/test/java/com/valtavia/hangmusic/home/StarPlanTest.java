/*
 * Walks the star plan screen, StartActivity. In its type row rv_brand, positions 1 to 3 refill
 * recycler_start_list and position 4 opens the sign-up form. Detail screens opened from the list
 * differ by type: an article carries audio that plays, a teacher's page shows no player, and a
 * case lists courses that need a login. The sign-up test submits after each field and asserts the
 * refusal toast in the order the form reports them. It then returns a photo as the gallery's
 * result and checks the server's submit status.
 */
package com.valtavia.hangmusic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.main.activity.StartActivity;
import com.valtavia.hangmusic.main.activity.StartDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The star plan. */
public class StarPlanTest extends HomeBase {

    @Test
    public void browseTypesListsAndDetailThenShare() throws Exception {
        start(StartActivity.class);
        assertEquals(5, count("rv_brand")); // four types and the sign-up entry
        assertTrue(text("text_web").contains("发掘手碟新星"));
        item("rv_brand", 1); // 文章: its first sub-type's articles
        assertEquals(1, count("rv_child"));
        assertEquals(1, count("recycler_start_list"));
        item("recycler_start_list", 0); // an article with its audio, which plays
        // HomeBase makes every audio URL a one-second track, so the player reports playing right
        // after the tap.
        click("image_detail_start");
        assertTrue(((StartDetailActivity) top()).getMMediaPlayer().isPlaying());
        // linear_detail_dao stays hidden on an article with audio.
        assertFalse(need("linear_detail_dao").isShown());
        leave();
        item("rv_brand", 2); // 导师: a teacher's page, with no player
        item("recycler_start_list", 0);
        assertEquals("StartDetailActivity", top().getClass().getSimpleName());
        assertEquals("林老师", text("text_name"));
        assertFalse(need("video_layout").isShown() || need("mp3_layout").isShown());
        leave();
        item("rv_brand", 3); // 案例: a case with its courses
        item("recycler_start_list", 0);
        assertEquals("2027 新星大赛", text("text_title"));
        // The case lists two courses, and text_go_buy on the first leads to the login screen for a
        // guest.
        assertEquals(2, count("recycler_goods"));
        clickIn("recycler_goods", 0, "text_go_buy"); // a course needs a login first
        assertEquals("CodeActivity", top().getClass().getSimpleName());
        leave();
        // signIn without restarting: the next tap on the same detail screen reaches the course.
        signIn("13900000402");
        clickIn("recycler_goods", 0, "text_go_buy");
        assertEquals("CourseDetailsAct", top().getClass().getSimpleName());
        leave();
        // The first leave closes the course detail, the second the case's detail, back to
        // StartActivity.
        leave();
        click("iv_share"); // a mini-program card for WeChat
        // After the share tap, Share's flag reads 1.
        assertEquals(1, Share.Companion.getShareOrLogin(app()));
    }

    @Test
    public void signUpWithAPhoto() throws Exception {
        JSONObject me = signIn("13900000401");
        start(StartActivity.class);
        item("rv_brand", 4);
        // Position 4 shows the sign-up form, linear_bao, with two project choices.
        assertEquals(View.VISIBLE, need("linear_bao").getVisibility());
        assertEquals(2, count("recycler_pro"));
        click("text_bao_submit");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type("exit_bao_name", "小林");
        click("text_bao_sex");
        click("text_yuan");
        // text_bao_sex opens the choice, and text_yuan sets 男.
        assertEquals("男", text("text_bao_sex"));
        type("edit_bao_age", "20");
        type("edit_bao_mobile", "13900000401");
        type("edit_bao_address", "杭州");
        type("edit_bao_daoshi", "林老师");
        click("text_bao_submit");
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        item("recycler_pro", 0);
        click("text_bao_submit");
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // One photo is delivered under PictureConfig.CHOOSE_REQUEST straight to the form's
        // Activity, as the gallery's result would be.
        shadowOf(top()).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(photo())))); // the gallery's pick
        follow();
        click("text_bao_submit");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, need("linear_bao_yes").getVisibility());
        String r = post("/Culture/baoming_type", "{\"uid\":" + me.getInt("uid") + "}");
        // After 报名成功 the server reports submit_status 1 for this uid.
        assertEquals(1, new JSONObject(r).getJSONObject("data").getInt("submit_status"));
    }
}
