/*
 * Robolectric tests of the goods order screens for one seeded buyer: the order list by status,
 * deleting closed orders, editing an after-sale case, its history and the return waybill. Each
 * test signs in and keeps the account in me; auth() splices its token and uid into request bodies,
 * so orders() and after() can read the server's state and compare it with what the screens show.
 * page() finds the list of the order tab that GoodsOrderActivity's pager is showing. All four
 * tests use the same account, and some checks count against the server's current list instead of a
 * fixed number.
 */
package com.valtavia.hangmusic.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.user.activity.AfterDetailActivity;
import com.valtavia.hangmusic.user.activity.AfterHistoryActivity;
import com.valtavia.hangmusic.user.activity.AfterNumberActivity;
import com.valtavia.hangmusic.user.activity.GoodsAfterActivity;
import com.valtavia.hangmusic.user.activity.GoodsOrderActivity;
import com.valtavia.hangmusic.user.activity.GoodsOrderDetailActivity;
import com.valtavia.hangmusic.user.activity.OrderRefundActivity;
import com.valtavia.hangmusic.user.activity.OrderSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Goods orders and after-sale for the seeded buyer 13800000014: the list by status, deleting a closed order, editing an after-sale case, its history and return waybill (ShopTest has the rest). */
public class OrdersTest extends AppTest {
    /**
     * Set by each test's signIn(); the helpers below throw a NullPointerException while it is
     * null.
     */
    private JSONObject me;

    /**
     * A fragment of JSON with no braces, placed after the other fields of a request body.
     */
    private String auth() throws Exception { return "\"token\":\"" + me.getString("token") + "\",\"uid\":" + me.getInt("uid"); }

    private JSONArray orders(String type) throws Exception {
        // Type "" asks for every order; the tests use this full list to find a row's index and to
        // count the all-orders tab.
        return new JSONObject(post("/Myorder/order_list", "{\"page\":1,\"type\":\"" + type + "\"," + auth() + "}")).getJSONArray("data");
    }

    private JSONObject after(int order, int line) throws Exception {
        // The after-sale details of one order line, with its "details" and its history "list".
        return new JSONObject(post("/Buyafter/refund_details", "{\"order_id\":" + order + ",\"order_listid\":" + line + "," + auth() + "}")).getJSONObject("data");
    }

    private static int indexOf(JSONArray a, String key, int value) throws Exception {
        // Returns the first index whose key matches, or -1 when no element does.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt(key) == value) return i;
        return -1;
    }

    /** The list of the order tab on show. */
    private RecyclerView page() {
        // The screen's fragment list is indexed by the pager's current item, which assumes the
        // list holds the pages in pager order.
        GoodsOrderActivity a = (GoodsOrderActivity) top();
        int shown = ((ViewPager) need("viewPagerView")).getCurrentItem();
        return a.getFragmengList().get(shown).requireView().findViewById(id("recycler_order"));
    }

    @Test
    public void listsOrdersByStatus() throws Exception { // and the list's ways to an order's detail and to the order search
        me = signIn("13800000014");
        start(MainActivity.class);
        click("bottom_person");
        click("linear_user_no_send");
        // The 待发货 entry opens the order list with one order on show.
        assertEquals(1, page().getAdapter().getItemCount());
        tap(page(), 0, "text_order_detail");
        assertEquals("待发货", text("text_order_type"));
        // This order used no lebi, so its lebi line is hidden.
        assertEquals(View.GONE, need("linear_lebi").getVisibility()); // no lebi used ("0.00")
        top().onBackPressed();
        follow();
        // Each pair is a tab and the orders it must list, with -1 meaning the server's full list;
        // for example {4, 1} needs one row on tab 4, and {0, -1} as many rows as orders("")
        // returns.
        int[][] tabs = {{3, 2}, {4, 1}, {1, 0}, {0, -1}}; // tab, orders it lists (all: as the server has them)
        for (int[] t : tabs) {
            ((XTabLayout) need("xTabLayout")).getTabAt(t[0]).select();
            follow();
            int want = t[1] >= 0 ? t[1] : orders("").length();
            assertEquals("tab " + t[0], want, page().getAdapter().getItemCount());
        }
        // The full list still holds at least five orders.
        assertTrue(orders("").length() >= 5);
        click("toolbar_right_img");
        assertTrue(top() instanceof OrderSearchActivity);
    }

    @Test
    public void deleteClosedOrder() throws Exception {
        me = signIn("13800000014");
        start(MainActivity.class);
        click("bottom_person");
        click("relative_user_order");
        // The row index comes from the server's list, which assumes the screen shows the orders in
        // the same order; order 1405 is a cancelled one.
        int n = page().getAdapter().getItemCount(), row = indexOf(orders(""), "id", 1405); // cancelled
        tap(page(), row, "text_order_delete");
        click("text_sure");
        assertEquals(-1, indexOf(orders(""), "id", 1405));
        // Deleting it takes one row off the list, as well as removing it from the server.
        assertEquals(n - 1, page().getAdapter().getItemCount());
    }

    @Test
    public void editAfterSaleFromOrderDetail() throws Exception { // the detail's goods line → the after-sale detail → its edit form
        me = signIn("13800000014");
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "1401").putExtra("after_type", 2));
        assertEquals("退款中", text("text_order_tui"));
        // The goods line's 退款中 opens that line's after-sale detail.
        tap((RecyclerView) need("recycler_goods"), 0, "text_order_tui");
        assertTrue(top() instanceof AfterDetailActivity);
        assertEquals("等待商家审核中", text("text_after_type"));
        click("text_refund_edit");
        assertTrue(top() instanceof OrderRefundActivity);
        assertEquals("不想要了", text("text_order_reason"));
        assertEquals("仅退款", text("text_refund_type"));
        // Row 1 of the type picker changes the type to 退货退款, as the server confirms below.
        click("text_refund_type"); // the type changes too
        item("recycler_reason", 1);
        click("btn_sure");
        type("edit_refund_price", "100");
        // Two photos reach the form as the gallery's result.
        shadowOf(top()).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo(), photo())))); // the gallery's two
        follow();
        click("btn_after_submit");
        assertTrue(top() instanceof AfterDetailActivity);
        assertEquals("¥100", text("text_refund_price"));
        JSONObject d = after(1401, 140101);
        // The refund amount is compared with a tolerance of 0.
        assertEquals(100, d.getJSONObject("details").getDouble("refund_price"), 0);
        assertEquals("退货退款", d.getJSONObject("details").getString("apply_type"));
        // Editing the case adds a history entry, and the first one carries 修改售后申请.
        assertEquals("修改售后申请", d.getJSONArray("list").getJSONObject(0).getString("shop_reason"));
        assertEquals(2, d.getJSONObject("details").getJSONArray("imgarr").length());
        click("text_refund_edit"); // the two photos come back; one goes
        // The first photo cell's delete button; the two photos come back when editing again, and
        // one is removed before submitting.
        View remove = ((ViewGroup) need("noScrollgridview")).getChildAt(0).findViewById(id("item_grida_delete"));
        visible(remove, "item_grida_delete");
        remove.performClick();
        click("btn_after_submit");
        assertTrue(top() instanceof AfterDetailActivity);
        // After the second edit the server keeps one picture.
        assertEquals(1, after(1401, 140101).getJSONObject("details").getJSONArray("imgarr").length());
    }

    @Test
    public void afterSaleHistoryAndReturnWaybill() throws Exception {
        me = signIn("13800000014");
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "1406").putExtra("after_type", 2));
        assertEquals("退款中", text("text_order_tui")); // a return agreed is an open case: 退款中 opens it
        // Closes every screen, so the after-sale list is reached from the main screen.
        closeAll();
        start(MainActivity.class);
        click("bottom_person");
        click("linear_user_after");
        assertTrue(top() instanceof GoodsAfterActivity);
        JSONArray cases = new JSONObject(post("/Myorder/shproduct_list", "{\"page\":1," + auth() + "}")).getJSONArray("data");
        // The row is found by its line id in the server's after-sale list, which assumes the
        // screen lists cases in the same order.
        item("recycler_order", indexOf(cases, "order_listid", 140601));
        assertTrue(top() instanceof AfterDetailActivity);
        assertEquals("商家同意退款，请在5天内寄回商品", text("text_after_type"));
        click("relative_after_history");
        assertTrue(top() instanceof AfterHistoryActivity);
        // The case's history holds two entries.
        assertEquals(2, ((RecyclerView) need("recycler_goods")).getAdapter().getItemCount());
        top().onBackPressed();
        follow();
        // text_refund_number opens the waybill form, which shows the return address.
        click("text_refund_number");
        assertTrue(top() instanceof AfterNumberActivity);
        assertTrue(text("text_address").contains("售后中心"));
        type("edit_company", "顺丰速运");
        type("edit_number", "SF1400000002");
        click("text_submit");
        assertTrue(top() instanceof AfterDetailActivity);
        // Once the waybill is sent the case reads 快递已寄出, and the tracking view shows the number
        // that was typed.
        assertEquals("快递已寄出", text("text_after_type"));
        click("text_refund_wuliu");
        assertEquals("SF1400000002", text("text_kuaidi_content"));
    }

    @Test
    public void orderAndAfterSaleRules() throws Exception { // an order's pay window, the waybill's fields and state, the refund amount
        me = signIn("13800000014");
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "1407").putExtra("after_type", 2));
        // An unpaid order past its pay window is closed, so it may be deleted from its detail
        // screen.
        assertEquals("订单支付超时", text("text_type_content")); // unpaid past its window: closed, and it may be deleted
        click("text_order_delete");
        click("text_sure");
        assertEquals(-1, indexOf(orders(""), "id", 1407));
        // After the delete the detail screen is no longer on top.
        assertFalse(top() instanceof GoodsOrderDetailActivity); // the detail closes

        start(new Intent(app(), AfterNumberActivity.class).putExtra("order_id", "1401").putExtra("order_listid", "140101"));
        // The waybill form checks the company name first, then the number, then the case's state.
        click("text_submit");
        assertEquals("请输入快递公司名称", ShadowToast.getTextOfLatestToast());
        type("edit_company", "顺丰速运");
        click("text_submit");
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        type("edit_number", "SF1400000003");
        click("text_submit"); // the shop has not agreed to a return yet
        // A case the shop has not agreed to yet refuses a waybill, and the form stays open.
        assertEquals("当前不能填写单号", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof AfterNumberActivity);

        start(new Intent(app(), OrderRefundActivity.class).putExtra("order_id", "1402").putExtra("order_listid", "140201").putExtra("after_status", 2));
        click("text_order_reason");
        item("recycler_reason", 1);
        click("btn_sure");
        click("text_refund_type");
        item("recycler_reason", 1);
        click("btn_sure");
        // 999 is more than the line cost, so the refund amount is refused.
        type("edit_refund_price", "999"); // more than the line cost
        click("btn_after_submit");
        assertEquals("退款金额不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof OrderRefundActivity);
        // The refused request leaves no after-sale history for this line.
        assertEquals(0, after(1402, 140201).getJSONArray("list").length());
    }
}
