/*
 * Covers member-card exchange, agent sales and withdrawals, the team and statistics screens, a
 * stale login and the invite poster, using the same AppTest helpers. Several tests sign in the
 * seeded agent 13800000901, and their assertions depend on its cards, its 93.00 of earnings and
 * its invited member. The other tests use fresh numbers that hold nothing. addCard must run before
 * withdraw, because the withdrawal form picks the first bank card from a list, and pickDay finds
 * calendar cells by a date tag.
 */
package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.base_java.BaseSDPath;
import com.valtavia.hangmusic.user.activity.DailiActivity;
import com.valtavia.hangmusic.user.activity.MemberExchangeAct;
import com.valtavia.hangmusic.user.activity.SaleActivity;
import com.valtavia.hangmusic.user.activity.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

/** Member centre, invites, distribution centre, team, agent statistics, the share screen. */
public class UserMoreTest extends AppTest {

    @Test
    public void memberCentreRefusesAnExchangeWithoutCardsAndLeadsOn() throws Exception {
        signIn("13800000401");
        start(MemberExchangeAct.class);
        click("tv_exchange");
        // A fresh account holds no cards, so the exchange is refused.
        assertEquals("您没有可兑换的会员卡！", ShadowToast.getTextOfLatestToast());
        click("course_layout");
        assertEquals("CourseExchangeAct", top().getClass().getSimpleName());
        // The course tile opens the course exchange screen, and back returns to the member centre
        // for the buy link.
        back();
        click("tv_buy");
        assertEquals("UpGradeActivity", top().getClass().getSimpleName());
        assertEquals("1", text("text_card_num")); // a buyer's VIP年卡: one card, and its order sends that count
        click("relative_pay_ali");
        click("text_card_pay");
        assertEquals("1", ((com.valtavia.hangmusic.user.activity.UpGradeActivity) top()).getNum());
    }

    @Test
    public void anAgentExchangesYearCardsForHalfYearCards() throws Exception {
        signIn("13800000901"); // the seeded agent holds 3 year cards
        start(MemberExchangeAct.class);
        assertEquals("剩余会员卡数量：3 张", text("tv_total"));
        click("tv_exchange");
        // The amount field starts at all 3 held cards.
        assertEquals("3", text("et_num"));
        click("tv_jian");
        // With one decrement, 2 year cards are offered as 4 half-year cards, that is two for each
        // year card.
        assertEquals("可兑换半年卡4", text("tv_user_num"));
        click("tv_confirm");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // After confirming, 3 - 2 leaves 1 year card, and the 4 half-year cards are now held.
        assertEquals("剩余会员卡数量：1 张", text("tv_total"));
        assertEquals("剩余半年卡数量：4 张", text("tv_bannian_total"));
    }

    /**
     * Signs in, requests a type 5 SMS code, then adds a bank card through the API with the code
     * read back by smsCode, and returns the uid and token fragment for later requests.
     */
    private String addCard(String mobile) throws Exception {
        JSONObject d = signIn(mobile);
        String me = "\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.getString("token") + "\"";
        // The code is requested first, so smsCode has a code to read for this number.
        post("/Account/yzm", "{\"mobile\":\"" + mobile + "\",\"type\":\"5\"}");
        post("/Member/add_bank", "{" + me + ",\"bank_name\":\"工商银行\",\"bank_username\":\"张三\",\"bank_code\":\"6222020202020202\",\"sfcard_code\":\"33010619900101123X\",\"mobile\":\"" + mobile + "\",\"yzm\":\"" + smsCode(mobile) + "\"}");
        return me;
    }

    /**
     * Fills and sends the withdrawal form with the amount and then the first card from the bank
     * chooser; a card must already be added, or the chooser has no row 0.
     */
    private void withdraw(String amount) {
        click("text_add_cash");
        type("edit_cash_price", amount);
        click("relativeBank");
        item("recyclerView", 0);
        click("text_cash_sure");
    }

    @Test
    public void anAgentWithdrawsEarningsToABankCard() throws Exception {
        addCard("13800000901"); // the seeded agent earned 73.00 + 20.00
        start(SaleActivity.class);
        // 73.00 + 20.00 gives the 93.00 total.
        assertEquals("93.00", text("text_sale_price"));
        assertEquals("今日销售额", text("tv_today_total"));
        withdraw("50");
        // Withdrawing 50 of the 93.00 is accepted.
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        click("text_cash_record");
        // The record lists that 50.00 request.
        assertEquals("¥50.00", text("text_price"));
        assertFalse(need("linear_no_data").isShown()); // rows, so no 暂无数据
        click("image_cash_close1");
        withdraw("50");
        // A second 50 is refused, because only 93.00 - 50.00 = 43.00 is left to withdraw.
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalNeedsAnAmountACardAndEarnings() throws Exception {
        addCard("13800000402");
        start(SaleActivity.class);
        click("text_sale_mouth");
        // The month switch changes the label on the total.
        assertEquals("本月销售额", text("tv_today_total"));
        click("text_cash_record");
        assertTrue(need("linear_no_data").isShown()); // no withdrawals yet
        click("image_cash_close1");
        click("text_add_cash");
        click("text_cash_sure");
        // Confirming an empty form is refused for the amount first and then, with an amount typed,
        // for the card.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type("edit_cash_price", "10");
        click("text_cash_sure");
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        click("relativeBank");
        item("recyclerView", 0);
        // Picking the first card fills textBank.
        assertTrue(text("textBank").length() > 0);
        click("text_cash_sure");
        // This account has a card and an amount but no earnings, so the request is refused.
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTeamListsMembersByLevelAndSearches() throws Exception {
        signIn("13800000901"); // the seeded agent invited 吴同学, a VIP member
        start(com.valtavia.hangmusic.activity.MainActivity.class);
        click("bottom_person");
        assertEquals("93.00", text("tv_sale_price")); // the sales, as the sales page has them
        click("linear_user_team");
        assertEquals(3, ((XTabLayout) need("xTabLayout")).getTabCount()); // an area admin also sees the agents tab
        assertEquals("吴同学", text("text_name"));
        assertTrue(((android.widget.ImageView) need("image_icon")).getDrawable() != null); // her level's badge
        assertEquals("13800000902", text("text_mobile"));
        ((XTabLayout) need("xTabLayout")).getTabAt(1).select(); // ordinary members
        follow();
        // The ordinary-members tab is empty for this agent.
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        click("text_search");
        // Searching with an empty box is refused.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the tag as year×10000 + month×100 + day, so month and day take two decimal digits
     * each; the int is boxed to an Integer, and findViewWithTag matches with equals, so cells must
     * carry Integer tags.
     */
    private void pickDay(LocalDate d) {
        need("mCalendarView").findViewWithTag(d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth()).performClick();
    }

    @Test
    public void agentStatisticsByDateRange() throws Exception {
        signIn("13800000901");
        start(DailiActivity.class);
        assertEquals("吴同学", text("text_name"));
        assertEquals("VIP年卡1张", text("text_content"));
        // With no range chosen, the screen lists the agent's sale of one VIP year card to 吴同学,
        // worth 73.00.
        assertEquals("￥73.00", text("text_yeji"));
        click("linear_choose_date");
        click("tv_sure");
        // Confirming before any day is picked is refused for want of a start day.
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        LocalDate t = LocalDate.now(); // the earnings were made in March 2026
        pickDay(t.withDayOfMonth(1));
        // The range runs from the first of the current month to today, picked start first, then
        // end.
        pickDay(t);
        click("tv_sure");
        // The label joins both days with a hyphen and leaves month and day unpadded, so a range in
        // month 4 from day 1 to day 9 reads Y.4.1-Y.4.9.
        assertEquals(t.getYear() + "." + t.getMonthValue() + ".1-" + t.getYear() + "." + t.getMonthValue() + "." + t.getDayOfMonth(), text("text_date"));
        assertEquals("￥0.00", text("text_yeji"));
        // No earnings fall in this range, so the total is zero and the placeholder shows.
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        click("textCourse");
        assertEquals("手碟零基础入门", text("text_name"));
        // The course tab lists the 20.00 course earning, the other part of the 93.00.
        assertEquals("+20.00", text("textPrice"));
    }

    @Test
    public void aStaleLoginLeadsBackToSignIn() throws Exception {
        signIn("13800000406");
        post("/Account/login", "{\"mobile\":\"13800000406\",\"password\":\"123456\"}"); // signed in elsewhere: the kept token is stale
        // The screen's first request uses the kept token, which the server now refuses, so the app
        // toasts the expiry and opens the code login screen.
        start(new Intent(app(), MemberExchangeAct.class));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("CodeActivity", top().getClass().getSimpleName());
    }

    @Test
    public void theShareScreenOpens() throws Exception {
        signIn("13800000404");
        // Checks only that the share screen starts as the expected class.
        assertEquals("ShareActivity", start(ShareActivity.class).getClass().getSimpleName());
    }

    @Test
    public void invitePosterCarriesMyQrCode() throws Exception {
        signIn("13800000405");
        start(com.valtavia.hangmusic.user.activity.InviteAct.class);
        click("tv_invite");
        assertTrue(need("shareLayout").isShown());
        click("tv_share_cancel");
        // Before any permission is granted, the share sheet opens and cancel returns to the
        // poster.
        assertTrue(need("tv_invite").isShown());
        // Both storage permissions are granted before saving, so the poster can be written out.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("tv_invite");
        click("ll_save");
        // The save is awaited with advance(3000), and then the success toast and a non-empty image
        // folder are checked.
        advance(3000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(BaseSDPath.BASE_IMG_PATH).list().length > 0);
    }
}
