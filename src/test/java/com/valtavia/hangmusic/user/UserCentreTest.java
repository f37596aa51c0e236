/*
 * Drives the user-centre screens under Robolectric through the AppTest helpers. Each test signs in
 * its own seeded mobile number, which keeps one test's addresses, coupons, points and favourites
 * apart from another's. Server state is set up or checked directly with post calls to API paths,
 * using the uid and token from the signIn reply as built by me. Screens are driven and read by
 * view id, while toasts and activity results are read through Robolectric shadows.
 */
package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.user.activity.AddressActivity;
import com.valtavia.hangmusic.user.activity.CollectionActivity;
import com.valtavia.hangmusic.user.activity.CouponActivity;
import com.valtavia.hangmusic.user.activity.CouponLingActivity;
import com.valtavia.hangmusic.user.activity.IntegralActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** User centre: dashboard, addresses, coupons, sign-in and points, favourites, follows. */
public class UserCentreTest extends AppTest {

    /**
     * Builds the uid and token members without braces, for splicing after an opening brace in each
     * request body; uid 7 and token abc give "uid":"7","token":"abc", so both go as strings.
     */
    private String me(JSONObject d) throws Exception { return "\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.optString("token") + "\""; }

    @Test
    public void dashboardIsLoginGatedAndShowsTheProfile() throws Exception {
        start(MainActivity.class);
        click("bottom_person");
        // Without a sign-in, the person tab opens the code login screen rather than the dashboard,
        // and closeAll clears that stack before the signed-in pass.
        assertEquals("com.valtavia.hangmusic.login.CodeActivity", top().getClass().getName());
        closeAll();
        JSONObject d = signIn("13800000101");
        start(MainActivity.class);
        click("bottom_person");
        // The dashboard name must match the username in the sign-in reply, and a new account shows
        // the ordinary-user label.
        assertEquals(d.getString("username"), text("text_username"));
        assertEquals("普通用户", text("text_user_type"));
    }

    @Test
    public void addAddressWithThePickerThenPickAndDeleteIt() throws Exception {
        signIn("13800000102");
        // An empty status extra opens the list in its plain mode, as against the picking mode that
        // status 2 gives in the next test.
        start(new Intent(app(), AddressActivity.class).putExtra("status", ""));
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        click("btn_address_add");
        click("btn_sure");
        // Saving an empty form fails on the name first; with name, phone and street filled, the
        // next refusal is for the region, so validation runs in that order.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type("edit_add_name", "王五");
        type("edit_add_phone", "13800000102");
        type("edit_add_address", "人民路1号");
        click("btn_sure");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Confirming the region picker's default choice replaces the placeholder label, which the
        // second save needs.
        click("text_add_address");
        click("weiutils_picker_submit");
        assertNotEquals("所在地区", text("text_add_address"));
        click("btn_sure");
        // A good save returns to the list, whose row shows the name and a full address ending with
        // the typed street.
        assertTrue(top() instanceof AddressActivity);
        assertEquals("王五", text("text_address_name"));
        assertTrue(text("text_address_address").endsWith("人民路1号"));
        // Deleting asks for confirmation, and only after text_sure is the list empty again.
        click("text_address_delete");
        click("text_sure");
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
    }

    @Test
    public void anAddressIsPickedForAnOrder() throws Exception {
        JSONObject d = signIn("13800000103");
        // The address is made through the API and marked default, so the list opens with one row.
        post("/Address/add_address", "{" + me(d) + ",\"username\":\"赵六\",\"mobile\":\"13800000103\",\"address\":\"路2号\",\"is_default\":\"1\",\"province_id\":\"330000\",\"city_id\":\"330100\",\"county_id\":\"330106\"}");
        // In picking mode (status 2), tapping the first row must finish the activity with result
        // code 333.
        Activity a = start(new Intent(app(), AddressActivity.class).putExtra("status", "2"));
        item("recycler_address", 0);
        assertEquals(333, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void claimACouponAndSeeItInMyCoupons() throws Exception {
        JSONObject d = signIn("13800000104");
        start(CouponLingActivity.class);
        // The first offered coupon's title is kept, so the same coupon can be found in the
        // server's list and later in My coupons.
        String title = text("text_coupon_title");
        assertEquals("50", text("text_coupon_price")); // 满500减50: its amount
        click("linear_all");
        // The check goes to the server, so it shows that the claim was stored and not only shown.
        assertTrue(post("/Coupon/my_coupon", "{" + me(d) + "}").contains(title));
        click("linear_all");
        // A second tap on the claimed coupon must still answer with a toast; only that some text
        // appears is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        closeAll();
        Activity mine = start(CouponActivity.class);
        assertEquals(title, text("text_coupon_title"));
        click("linear_all");
        assertTrue(mine.isFinishing());
        // In My coupons the claimed coupon comes first, and tapping it closes the screen with
        // either result 1002 or 1003.
        assertTrue(shadowOf(mine).getResultCode() == 1002 || shadowOf(mine).getResultCode() == 1003);
    }

    @Test
    public void dailySignInAddsPointsOncePerDay() throws Exception {
        JSONObject d = signIn("13800000105");
        start(IntegralActivity.class);
        // Before signing in, the screen shows a plus-prefixed reward amount.
        assertTrue(text("text_integral_count").startsWith("+"));
        click("text_sure");
        JSONObject s = new JSONObject(post("/Appindex/signin_setlist", "{" + me(d) + "}")).getJSONObject("data");
        // After text_sure signs in, the server's summary must mark today as done and give the same
        // score as the screen.
        assertEquals(1, s.getInt("this_day_status"));
        assertEquals(s.getString("score"), text("text_integral"));
        assertEquals("邀请好友开通会员", ((android.widget.TextView) ((android.view.ViewGroup) need("vip_score").getParent()).getChildAt(0)).getText().toString()); // the task's name beside its 50/位
        click("text_xieyi");
        // The agreement link shows the webView, and image_close dismisses it before the detail
        // link is tapped.
        assertTrue(need("webView").isShown());
        click("image_close");
        click("text_integer_detail");
        assertEquals("IntegerDetailActivity", top().getClass().getSimpleName());
        assertEquals("每日签到", text("text_team_title"));
        // The history must show a daily sign-in entry worth 5 points.
        assertEquals("+5积分", text("text_integral_count"));
    }

    @Test
    public void favouritesListAndRemove() throws Exception {
        JSONObject d = signIn("13800000106");
        post("/Product/collect", "{" + me(d) + ",\"collect_type\":\"2\",\"return_id\":\"1\"}");
        post("/Product/collect", "{" + me(d) + ",\"collect_type\":\"4\",\"return_id\":\"2\"}");
        // Seeds three kinds of favourites: item 1 as type 2, item 2 as type 4, and goods 1 and 3
        // as type 1; the tab comments below tie type 1 to goods and type 4 to replays.
        for (String goods : new String[] {"1", "3"}) post("/Product/collect", "{" + me(d) + ",\"collect_type\":\"1\",\"return_id\":\"" + goods + "\"}");
        start(CollectionActivity.class);
        assertEquals("手碟零基础入门", text("text_goods_title"));
        click("toolbar_right_text");
        click("image_select_all");
        // Edit mode, select all and the settle button together remove every favourite on the first
        // tab, which the empty type 2 list on the server confirms.
        click("text_car_settlement");
        assertTrue(new JSONObject(post("/Product/collect_list", "{" + me(d) + ",\"collect_type\":\"2\",\"page\":\"1\"}")).getJSONArray("data").length() == 0);
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        ((XTabLayout) need("xTabLayout")).getTabAt(1).select(); // goods
        // follow() runs after each tab switch and before the new tab's views are read.
        follow();
        // Both seeded goods show on the goods tab.
        assertEquals(2, ((RecyclerView) need("recycler_shop")).getAdapter().getItemCount());
        click("toolbar_right_text");
        tap((RecyclerView) need("recycler_shop"), 0, "image_select");
        click("text_car_settlement");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) need("recycler_shop")).getAdapter().getItemCount());
        // Selecting only the first row and settling removes one of the two goods, both on screen
        // and in the server's type 1 list.
        assertEquals(1, new JSONObject(post("/Product/collect_list", "{" + me(d) + ",\"collect_type\":\"1\",\"page\":\"1\"}")).getJSONArray("data").length());
        ((XTabLayout) need("xTabLayout")).getTabAt(2).select(); // replays
        follow();
        assertEquals("林老师", text("text_fans_nickname"));
        click("toolbar_right_text");
        click("text_car_settlement");
        // Settling in edit mode with nothing selected is refused.
        assertEquals("请选择需要取消的商品、课程或者回放", ShadowToast.getTextOfLatestToast());
        click("image_select_life");
        click("text_car_settlement");
        // Once the replay is selected, settling leaves the type 4 list empty.
        assertEquals(0, new JSONObject(post("/Product/collect_list", "{" + me(d) + ",\"collect_type\":\"4\",\"page\":\"1\"}")).getJSONArray("data").length());
    }

    @Test
    public void followsListAndUnfollow() throws Exception {
        JSONObject d = signIn("13800000107");
        // A type 1 follow of target 1 is made through the API, so the list opens with one entry.
        post("/follow/set_follow", "{" + me(d) + ",\"type\":\"1\",\"target_id\":\"1\"}");
        start(com.valtavia.hangmusic.user.activity.LikeActivity.class);
        assertEquals("共关注1人", text("text_fans_num"));
        assertEquals("林老师", text("text_fans_nickname"));
        click("text_fans_status");
        // Tapping the row's status button unfollows at once, and the count drops without the
        // screen being reopened.
        assertEquals("共关注0人", text("text_fans_num"));
    }
}
