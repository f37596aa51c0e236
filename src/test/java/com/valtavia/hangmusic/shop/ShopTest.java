package com.valtavia.hangmusic.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.shop.activity.CarListActivity;
import com.valtavia.hangmusic.shop.activity.GoodsCommentActivity;
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity;
import com.valtavia.hangmusic.shop.activity.GoodsListActivity;
import com.valtavia.hangmusic.shop.activity.GoodsTypeActivity;
import com.valtavia.hangmusic.shop.activity.SettlementActivity;
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity;
import com.valtavia.hangmusic.shop.activity.CommentDetailActivity;
import com.valtavia.hangmusic.user.activity.AfterDetailActivity;
import com.valtavia.hangmusic.user.activity.CommentSeeActivity;
import com.valtavia.hangmusic.user.activity.GoodsAfterActivity;
import com.valtavia.hangmusic.user.activity.GoodsOrderDetailActivity;
import com.valtavia.hangmusic.user.activity.OrderRefundActivity;
import com.valtavia.hangmusic.user.activity.OrderSearchActivity;
import com.valtavia.hangmusic.user.activity.WuliuActivity;
import com.valtavia.hangmusic.user.activity.GoodsOrderActivity;
import com.valtavia.hangmusic.user.activity.SendCommentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Shop jobs C1–C11, N1–N3 and goods orders D1–D10, driven through the app's screens. */
public class ShopTest extends AppTest {
    private JSONObject me;

    private void clickIn(String list, int n, String child) {
        RecyclerView rv = (RecyclerView) need(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        View v = own(rv.findViewHolderForAdapterPosition(n).itemView, id(child));
        v.performClick();
        follow();
    }

    /** The view with this id in an item that takes clicks (an order row also nests goods lines with the same ids). */
    private static View own(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) { View f = own(g.getChildAt(i), id); if (f != null) return f; }
        return null;
    }

    private int count(String list) { return ((RecyclerView) need(list)).getAdapter().getItemCount(); }

    private String auth() throws Exception { return "\"token\":\"" + me.getString("token") + "\",\"uid\":" + me.getInt("uid"); }

    private JSONArray orders() throws Exception {
        return new JSONObject(post("/Myorder/order_list", "{\"page\":1,\"type\":\"\"," + auth() + "}")).getJSONArray("data");
    }

    private JSONObject detail() throws Exception {
        return new JSONObject(post("/product/product_details", "{\"product_id\":1," + auth() + "}")).getJSONObject("data");
    }

    private JSONObject cart() throws Exception {
        return new JSONObject(post("/Car/car_list", "{" + auth() + "}")).getJSONObject("data");
    }

    @Test
    public void shopHomeAndCategories() throws Exception { // C1, C2
        me = signIn("13800000001");
        start(MainActivity.class);
        click("bottom_shop");
        assertTrue(count("recycler_shop") > 0);
        click("image_shop_class");
        assertTrue(top() instanceof GoodsTypeActivity);
        assertEquals(2, count("recycler_class"));
        item("recycler_class", 1); // 配件: its sub-categories
        assertEquals(2, count("recycler_class1"));
        item("recycler_class1", 0);
        assertTrue(top() instanceof GoodsListActivity);
        assertEquals(1, count("recycler_shop"));
    }

    @Test
    public void detailCartOrderPayUnpaidThenCancel() throws Exception { // C4, C5, C6, C7, C8, C9, C10, D1, D4
        me = signIn("13800000001");
        start(new Intent(app(), GoodsDetailActivity.class).putExtra("product_id", "1"));
        assertEquals("D Kurd 9音手碟", text("text_goods_title"));
        click("linear_goods_collection");
        assertEquals(1, detail().getInt("is_collect"));
        click("share_layout");
        click("shareWeChatFriend"); // WeChat is not installed: the dialog closes, nothing is sent
        assertTrue(view("shareWeChatFriend") == null || !view("shareWeChatFriend").isShown());
        click("text_goods_car");
        click("text_guige_car"); // no spec chosen: refused
        assertEquals(0, cart().getJSONArray("product_list").length());
        click("text_name");
        click("text_guige_jia");
        click("text_guige_car");
        JSONArray lines = cart().getJSONArray("product_list");
        assertEquals(1, lines.length());
        assertEquals(2, lines.getJSONObject(0).getInt("num"));

        start(CarListActivity.class);
        assertEquals(1, count("recycler_car"));
        click("image_select_all");
        click("text_car_settlement");
        assertTrue(top() instanceof SettlementActivity);
        click("text_settle_submit");
        assertTrue(top() instanceof SettlementSuccessActivity);
        JSONObject o = orders().getJSONObject(0);
        click("relative_pay_ali");
        click("text_settlement_pay"); // N1: the Alipay stand-in answers unpaid
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(text("text_success_time").startsWith("支付剩余时间"));
        click("relative_pay_wei");
        click("text_settlement_pay"); // N2: no WeChat app, nothing paid
        assertEquals(0, cart().getJSONArray("product_list").length());
        assertEquals(o.getString("order_number"), orders().getJSONObject(0).getString("order_number"));
        assertEquals(1, new JSONObject(post("/Myorder/orderDetails", "{\"order_id\":" + o.getInt("id") + "," + auth() + "}")).getJSONObject("data").getJSONObject("status_info").getInt("orderStatus"));

        start(new Intent(app(), GoodsOrderActivity.class).putExtra("position", 1));
        clickIn("recycler_order", 0, "text_order_cancel");
        click("text_sure");
        assertEquals(6, new JSONObject(post("/Myorder/orderDetails", "{\"order_id\":" + o.getInt("id") + "," + auth() + "}")).getJSONObject("data").getJSONObject("status_info").getInt("orderStatus"));
    }

    @Test
    public void manageCart() throws Exception { // C8
        me = signIn("13800000001");
        post("/Car/add_car", "{\"product_id\":3,\"addtype\":1,\"gg_id\":301,\"num\":1," + auth() + "}");
        post("/Car/add_car", "{\"product_id\":2,\"addtype\":1,\"gg_id\":201,\"num\":1," + auth() + "}");
        start(CarListActivity.class);
        clickIn("recycler_car", 0, "text_car_jia");
        assertEquals(2, cart().getJSONArray("product_list").getJSONObject(0).getInt("num"));
        click("text_car_collection"); // nothing selected: refused
        assertEquals(2, cart().getJSONArray("product_list").length());
        clickIn("recycler_car", 0, "image_select");
        click("text_car_collection");
        assertEquals(1, cart().getJSONArray("product_list").length());
        click("image_select_all");
        click("text_car_delete");
        assertEquals(0, cart().getJSONArray("product_list").length());
    }

    private int status(int orderId) throws Exception {
        return new JSONObject(post("/Myorder/orderDetails", "{\"order_id\":" + orderId + "," + auth() + "}")).getJSONObject("data").getJSONObject("status_info").getInt("orderStatus");
    }

    @Test
    public void receiptReviewFollowUpAndReviews() throws Exception { // D4 confirm, D6, D7, C11
        me = signIn("13800000001");
        start(OrderSearchActivity.class); // D2
        type("et_search", "琴包");
        ((TextView) need("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow();
        assertEquals(1, count("recyclerView"));
        clickIn("recyclerView", 0, "text_order_sure");
        click("text_sure");
        assertEquals(4, status(1));
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "1").putExtra("after_type", 2)); // D3
        assertEquals("待评价", text("text_order_type"));
        start(new Intent(app(), WuliuActivity.class).putExtra("order_id", "1")); // D5
        assertTrue(count("recycler_wuliu") > 0);

        start(new Intent(app(), SendCommentActivity.class).putExtra("order_id", "1").putExtra("after_type", 2));
        click("text_submit"); // no text: refused
        assertEquals(4, status(1));
        type("edit_send_content", "音色很好");
        click("linear_send_hao");
        click("text_submit");
        assertEquals(5, status(1));

        start(new Intent(app(), CommentSeeActivity.class).putExtra("order_id", "1"));
        type("text_zhui_conent", "用了一个月还是很好");
        click("text_comment_submit");
        JSONObject c = new JSONObject(post("/Comment/order_comment", "{\"order_id\":1," + auth() + "}")).getJSONArray("data").getJSONObject(0);
        assertEquals("用了一个月还是很好", c.getString("additional_comment"));

        start(new Intent(app(), GoodsCommentActivity.class).putExtra("type", 1).putExtra("product_id", "3"));
        assertEquals(1, count("recycler_comment"));
        item("recycler_comment", 0);
        assertTrue(top() instanceof CommentDetailActivity);
    }

    @Test
    public void refundApplyThenCancel() throws Exception { // D8, D9
        me = signIn("13800000001");
        start(new Intent(app(), OrderRefundActivity.class).putExtra("order_id", "2").putExtra("order_listid", "201").putExtra("after_status", 2));
        click("btn_after_submit"); // no reason: refused
        assertTrue(top() instanceof OrderRefundActivity);
        click("text_order_reason");
        item("recycler_reason", 0);
        click("btn_sure");
        click("text_refund_type");
        item("recycler_reason", 0);
        click("btn_sure");
        type("edit_refund_price", "159");
        click("btn_after_submit");
        assertTrue(top() instanceof AfterDetailActivity);
        click("text_refund_cancel");
        click("text_sure");
        JSONObject d = new JSONObject(post("/Buyafter/refund_details", "{\"order_id\":2,\"order_listid\":201," + auth() + "}")).getJSONObject("data");
        assertTrue(d.toString(), d.getJSONArray("list").getJSONObject(0).toString().contains("撤销售后申请"));
        start(GoodsAfterActivity.class); // D10
        assertTrue(count("recycler_order") > 0);
    }
}
