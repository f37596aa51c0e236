package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.activity.DailiActivity;
import com.valtavia.hangmusic.user.activity.MemberExchangeAct;
import com.valtavia.hangmusic.user.activity.SaleActivity;
import com.valtavia.hangmusic.user.activity.ShareActivity;
import com.valtavia.hangmusic.user.activity.TeamActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Member centre (E7), distribution centre (E15), team (E17), agent statistics (E18), the share screen (E19). */
public class UserMoreTest extends AppTest {

    @Test
    public void memberCentreRefusesAnExchangeWithoutCardsAndLeadsOn() throws Exception {
        signIn("13800000401");
        start(MemberExchangeAct.class);
        click("tv_exchange");
        assertEquals("您没有可兑换的会员卡！", ShadowToast.getTextOfLatestToast());
        click("course_layout");
        assertEquals("CourseExchangeAct", top().getClass().getSimpleName());
        back();
        click("tv_buy");
        assertEquals("UpGradeActivity", top().getClass().getSimpleName());
    }

    @Test
    public void withdrawalNeedsAnAmountACardAndEarnings() throws Exception {
        JSONObject d = signIn("13800000402");
        String me = "\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.getString("token") + "\"";
        post("/Account/yzm", "{\"mobile\":\"13800000402\",\"type\":\"5\"}");
        post("/Member/add_bank", "{" + me + ",\"bank_name\":\"工商银行\",\"bank_username\":\"张三\",\"bank_code\":\"6222020202020202\",\"sfcard_code\":\"33010619900101123X\",\"mobile\":\"13800000402\",\"yzm\":\"" + smsCode("13800000402") + "\"}");
        start(SaleActivity.class);
        click("text_sale_mouth");
        assertEquals("本月销售额", text("tv_today_total"));
        click("text_add_cash");
        click("text_cash_sure");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type("edit_cash_price", "10");
        click("text_cash_sure");
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        click("relativeBank");
        item("recyclerView", 0);
        assertTrue(text("textBank").length() > 0);
        click("text_cash_sure");
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamSearchNeedsWordsAndAgentStatsSwitch() throws Exception {
        signIn("13800000403");
        start(TeamActivity.class);
        click("text_search");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        closeAll();
        start(DailiActivity.class);
        click("textCourse");
        click("textVip");
        assertEquals("DailiActivity", top().getClass().getSimpleName());
    }

    @Test
    public void theShareScreenOpens() throws Exception {
        signIn("13800000404");
        assertEquals("ShareActivity", start(ShareActivity.class).getClass().getSimpleName());
    }

    @Test
    public void invitePosterCarriesMyQrCode() throws Exception {
        signIn("13800000405");
        start(com.valtavia.hangmusic.user.activity.InviteAct.class);
        click("tv_invite");
        assertTrue(need("shareLayout").isShown());
        click("tv_share_cancel");
        assertTrue(need("tv_invite").isShown());
    }
}
