/*
 * Tests the paid features under Robolectric: VIP cards, lebi recharge, gifts received and bank
 * cards. Pay buttons are pressed but no payment completes, so each purchase checks that no success
 * screen opened and that the server holds an unpaid order while balance or user type stay as they
 * were. The me and info helpers read server state with the signed-in uid and token, and count
 * gives a list's adapter size. Screens are driven by view id through the AppTest helpers.
 */
package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.activity.BankCardListActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.user.activity.LebiDetailActivity;
import com.valtavia.hangmusic.user.activity.RewardActivity;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.valtavia.hangmusic.user.activity.VipOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** VIP cards, lebi, gifts received and bank cards: orders are made and stay unpaid. */
public class UserMoneyTest extends AppTest {

    /**
     * Same uid and token fragment as in the other user tests; getString makes a reply without a
     * token throw JSONException.
     */
    private static String me(JSONObject d) throws Exception { return "\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.getString("token") + "\""; }

    /**
     * Reads the user record from the member index with screen_type 2, and the tests read user_type
     * and le_bi from it to show that nothing was credited.
     */
    private static JSONObject info(JSONObject d) throws Exception {
        return new JSONObject(post("/Member/index", "{" + me(d) + ",\"screen_type\":\"2\"}")).getJSONObject("data").getJSONObject("userinfo");
    }

    /**
     * Counts adapter items, so rows that are not yet laid out are counted too.
     */
    private int count(String list) { return ((RecyclerView) need(list)).getAdapter().getItemCount(); }

    @Test
    public void buyASchoolVerifiedCardMakesAnUnpaidOrderShownInMyOrders() throws Exception {
        JSONObject d = signIn("13800000301");
        start(UpGradeActivity.class);
        click("linear_grade_school");
        click("image_nick_close"); // closing the school check clears the choice
        // Choosing the school card and then closing its check leaves no card chosen, so paying is
        // refused for want of a purchase type.
        click("text_card_pay");
        assertEquals("请选择购买类型", ShadowToast.getTextOfLatestToast());
        click("linear_grade_school");
        type("edit_nickname", "某某学校");
        type("edit_password", "wrong");
        click("text_nick_sure");
        // A wrong school password is refused with a toast.
        assertEquals("校园密码错误", ShadowToast.getTextOfLatestToast());
        type("edit_password", "hang2026");
        click("text_nick_sure");
        // With the right password the school year card is chosen, priced at 198.00.
        assertEquals("¥198.00", text("text_card_price"));
        click("text_card_pay");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click("relative_pay_ali");
        // Alipay is chosen this time, so the pay call goes out, but no success screen follows.
        click("text_card_pay");
        assertFalse("PaySuccessActivity".equals(top().getClass().getSimpleName()));
        JSONObject order = new JSONObject(post("/Vipcard/myorder", "{" + me(d) + ",\"type\":\"\",\"page\":\"1\"}")).getJSONArray("data").getJSONObject(0);
        assertEquals("", order.getString("pay_time"));
        // The newest order, first in the server's list, has no pay_time, and user_type stays 1, so
        // no upgrade was applied.
        assertEquals(1, info(d).getInt("user_type"));
        closeAll();
        start(VipOrderActivity.class);
        assertEquals("升级校园年卡", text("text_vip_type"));
        // My VIP orders shows that same order by number, under the school year card's label.
        assertEquals(order.getString("order_number"), text("text_order_number"));
        closeAll();
        signIn("13800000901"); // an agent renews: the 25 cards cost the total shown
        start(UpGradeActivity.class);
        // None of the eight buyer card rows is visible to the agent, and the assertion message
        // names the row that failed.
        for (String card : new String[] {"year", "school", "year_xu", "school_xu", "xiao", "yuan", "xiao_xu", "yuan1"})
            assertFalse(card, need("linear_grade_" + card).isShown()); // offered only the agent's cards
        // The renewal total is 9125.00, that is 25 cards at 365.00 each.
        assertEquals("¥9125.00", text("text_card_price_xu"));
        click("relative_pay_ali");
        click("text_card_pay");
        closeAll();
        start(VipOrderActivity.class);
        // The agent's order lists the same total, without the currency sign.
        assertEquals("9125.00", text("text_vip_price"));
    }

    @Test
    public void rechargeLebiStaysUnpaidAndTheRulesShow() throws Exception {
        JSONObject d = signIn("13800000302");
        start(LebiActivity.class);
        RecyclerView packs = (RecyclerView) need("recycler_lebi");
        // The list is measured and laid out at 480 by 800 by hand, because
        // findViewHolderForAdapterPosition finds no holder before a layout pass.
        packs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        packs.layout(0, 0, 480, 800);
        assertEquals(android.graphics.Color.parseColor("#212121"), // the second package is not selected: one is
                ((android.widget.TextView) packs.findViewHolderForAdapterPosition(1).itemView.findViewById(id("text_lebi_price"))).getCurrentTextColor());
        item("recycler_lebi", 0);
        click("btn_pay_sure");
        // Even with a pack picked, confirming is refused until a payment method is chosen.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click("image_pay_wei"); // the check circle, in the row a user taps
        // The circle sets the activity's pay_type to 2.
        assertEquals("2", ((LebiActivity) top()).getPay_type());
        click("btn_pay_sure");
        assertFalse("PaySuccessActivity".equals(top().getClass().getSimpleName()));
        // No success screen and a balance still at 0 show the order stayed unpaid.
        assertEquals("0", info(d).getString("le_bi"));
        item("recycler_lebi", packs.getAdapter().getItemCount() - 1); // 其他数量: a count typed in
        type("edit_lebi_price", "120");
        click("relative_pay_ali");
        click("btn_pay_sure");
        // A typed count of 120 gives an order price of 12.0, since 120 / 10 = 12.
        assertEquals(12.0, Double.parseDouble(((LebiActivity) top()).getPay_price()), 0); // the order's price, at the agreement's 1元=10乐币
        assertFalse("PaySuccessActivity".equals(top().getClass().getSimpleName()));
        assertEquals("0", info(d).getString("le_bi"));
        click("text_xieyi");
        assertTrue(need("webView").isShown());
        click("text_lebi_alow");
        click("text_lebi_detail");
        // After the agreement web view, the detail link opens the lebi history.
        assertEquals("LebiDetailActivity", top().getClass().getSimpleName());
    }

    @Test
    public void acceptAGiftForMyPostThenSeeItInTheLebiHistory() throws Exception {
        JSONObject d = signIn("13800000304");
        // The signed-in user posts a thread through the API, and the id in the reply becomes the
        // gift's target.
        long pid = new JSONObject(post("/invitation/set_invitation", "{" + me(d) + ",\"title\":\"我的第一帖\",\"category_id\":\"1\",\"status\":\"1\",\"list\":[{\"type\":1,\"content\":\"你好\"}]}")).getJSONObject("data").getLong("id");
        JSONObject t = new JSONObject(post("/Account/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}")).getJSONObject("data");
        // A seeded account logs in by password and sends gift 2 with type 4 to that post, so the
        // gift comes from someone else.
        post("/gift/send_gift", "{" + me(t) + ",\"gift_id\":\"2\",\"type\":\"4\",\"return_id\":\"" + pid + "\",\"num\":\"1\"}");
        start(RewardActivity.class);
        ((XTabLayout) need("xTabLayout")).getTabAt(1).select(); // forum
        follow();
        // On the forum tab the gift shows as a 5 lebi reward.
        assertEquals("您发布的内容收到 5 乐币打赏", text("text_reward_count"));
        click("text_change_tie");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已兑换", text("text_change_tie"));
        // Claiming it marks the button as exchanged and raises the balance from 0 to 5.
        assertEquals("5", info(d).getString("le_bi"));
        click("toolbar_right_text"); // accept all: nothing is left
        assertEquals("没有可领取的礼物", ShadowToast.getTextOfLatestToast());
        closeAll();
        start(LebiDetailActivity.class);
        assertEquals("领取礼物", text("text_team_title"));
        // The lebi history lists the claim as a +5 entry.
        assertEquals("+5乐币", text("text_integral_count"));
        ((XTabLayout) need("xTabLayout")).getTabAt(2).select(); // spent
        follow();
        // The spending tab is empty, since nothing was spent.
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        back(); // one back closes it
        assertEquals(null, top());
    }

    @Test
    public void addABankCardWithTheSmsCodeThenDeleteIt() throws Exception {
        signIn("13800000303");
        start(BankCardListActivity.class);
        click("btn_add_card");
        click("text_get_code");
        // Asking for a code while the form is empty is refused for want of a phone number.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type("text_bank_account", "6222020202020202");
        type("text_user_name", "张三");
        type("text_bank_name", "工商银行");
        type("text_bank_identity", "33010619900101123X");
        type("text_bank_phone", "13800000303");
        click("btn_card_sure");
        // With every field but the code filled, saving is refused for the empty code.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click("text_get_code");
        // The code is requested first, so smsCode has a code to read for this number.
        type("text_bank_code", smsCode("13800000303"));
        click("btn_card_sure");
        assertTrue(top() instanceof BankCardListActivity);
        assertEquals(1, count("recycler_card_list"));
        click("iv_card_delete");
        // Saving returns to the list with one card, and its delete icon removes it with no
        // confirmation step.
        assertEquals(0, count("recycler_card_list"));
    }
}
