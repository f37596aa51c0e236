package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.activity.BankCardListActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.valtavia.hangmusic.user.activity.VipOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** VIP cards (E5, E6), lebi (E8, E9) and bank cards (E16): orders are made and stay unpaid. */
public class UserMoneyTest extends AppTest {

    private static String me(JSONObject d) throws Exception { return "\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.getString("token") + "\""; }

    private static JSONObject info(JSONObject d) throws Exception {
        return new JSONObject(post("/Member/index", "{" + me(d) + ",\"screen_type\":\"2\"}")).getJSONObject("data").getJSONObject("userinfo");
    }

    private int count(String list) { return ((RecyclerView) need(list)).getAdapter().getItemCount(); }

    @Test
    public void buyAVipCardMakesAnUnpaidOrder() throws Exception {
        JSONObject d = signIn("13800000301");
        start(UpGradeActivity.class);
        click("linear_grade_school");
        type("edit_nickname", "某某学校");
        type("edit_password", "wrong");
        click("text_nick_sure");
        assertEquals("校园密码错误", ShadowToast.getTextOfLatestToast());
        back();
        click("linear_grade_year");
        click("text_card_pay");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click("relative_pay_ali");
        click("text_card_pay");
        assertFalse("PaySuccessActivity".equals(top().getClass().getSimpleName()));
        String orders = post("/Vipcard/myorder", "{" + me(d) + ",\"type\":\"\",\"page\":\"1\"}");
        assertTrue(orders, orders.contains("待支付") && !orders.contains("已支付"));
        assertEquals(1, info(d).getInt("user_type"));
        closeAll();
        start(VipOrderActivity.class);
        assertTrue(count("recycler_lebi") > 0);
    }

    @Test
    public void rechargeLebiStaysUnpaidAndTheRulesShow() throws Exception {
        JSONObject d = signIn("13800000302");
        start(LebiActivity.class);
        item("recycler_lebi", 0);
        click("btn_pay_sure");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click("relative_pay_wei");
        click("btn_pay_sure");
        assertFalse("PaySuccessActivity".equals(top().getClass().getSimpleName()));
        assertEquals("0", info(d).getString("le_bi"));
        click("text_xieyi");
        assertTrue(need("webView").isShown());
        click("text_lebi_alow");
        click("text_lebi_detail");
        assertEquals("LebiDetailActivity", top().getClass().getSimpleName());
    }

    @Test
    public void addABankCardWithTheSmsCodeThenDeleteIt() throws Exception {
        signIn("13800000303");
        start(BankCardListActivity.class);
        click("btn_add_card");
        click("text_get_code");
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type("text_bank_account", "6222020202020202");
        type("text_user_name", "张三");
        type("text_bank_name", "工商银行");
        type("text_bank_identity", "33010619900101123X");
        type("text_bank_phone", "13800000303");
        click("btn_card_sure");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click("text_get_code");
        type("text_bank_code", smsCode("13800000303"));
        click("btn_card_sure");
        assertTrue(top() instanceof BankCardListActivity);
        assertEquals(1, count("recycler_card_list"));
        click("iv_card_delete");
        assertEquals(0, count("recycler_card_list"));
    }
}
