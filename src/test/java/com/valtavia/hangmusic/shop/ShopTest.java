/*
 * Drives the shop's screens under Robolectric: each test signs in a test user, starts activities
 * with intent extras, clicks and types into views by id name, then checks both what the screens
 * show and what the server returns for the same user. The server helpers orders, detail, cart and
 * status post JSON bodies that auth builds from the signed-in user kept in me, so every test
 * assigns me from signIn before calling any of them. Several tests change server state (coupons,
 * cart lines, orders, reviews, after-sale requests) and remove or cancel what they created before
 * they end.
 */
package com.valtavia.hangmusic.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.shop.activity.CarListActivity;
import com.valtavia.hangmusic.shop.activity.GoodsCommentActivity;
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity;
import com.valtavia.hangmusic.shop.activity.GoodsListActivity;
import com.valtavia.hangmusic.shop.activity.GoodsTypeActivity;
import com.valtavia.hangmusic.shop.activity.SettlementActivity;
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity;
import com.valtavia.hangmusic.shop.activity.ShowPicActivity;
import com.valtavia.hangmusic.shop.activity.ShowVideoActivity;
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
import com.valtavia.hangmusic.wxutil.WXShare;
import com.wt.weiutils.image.ImagePagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The shop (home, categories, search, details, share, cart, settlement, reviews), its two payments, and goods orders and after-sale (OrdersTest has more), driven through the app's screens. */
public class ShopTest extends AppTest {
    /**
     * The signed-in user's JSON as returned by signIn; auth reads its token and uid, so it must be
     * set before any server helper runs.
     */
    private JSONObject me;

    /**
     * Counts what the adapter holds, including items not yet laid out on screen.
     */
    private int count(String list) { return ((RecyclerView) need(list)).getAdapter().getItemCount(); }

    /** Whether a user scrolling to the view brings it whole into the window. */
    private static boolean reach(View v) {
        // Asks the parents to scroll the view's whole rectangle onto the screen; immediate is true
        // so no scroll animation has to finish before the check.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect r = new Rect();
        // True only when some part is visible and the visible height equals the full height, so a
        // 200-pixel row with only 150 pixels in the window fails.
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    /**
     * Produces the token and uid members without braces, so callers splice it into a larger JSON
     * object after their own fields and a comma.
     */
    private String auth() throws Exception { return "\"token\":\"" + me.getString("token") + "\",\"uid\":" + me.getInt("uid"); }

    private JSONArray orders() throws Exception {
        // First page with an empty type; tests read index 0 as the order they have just placed.
        return new JSONObject(post("/Myorder/order_list", "{\"page\":1,\"type\":\"\"," + auth() + "}")).getJSONArray("data");
    }

    private JSONObject detail() throws Exception {
        // Product 1's details as this user sees them, used to check is_collect after the
        // collection tap.
        return new JSONObject(post("/product/product_details", "{\"product_id\":1," + auth() + "}")).getJSONObject("data");
    }

    private JSONObject cart() throws Exception {
        // The user's cart; its product_list holds one entry per cart line.
        return new JSONObject(post("/Car/car_list", "{" + auth() + "}")).getJSONObject("data");
    }

    @Test
    public void shopHomeAndCategories() throws Exception {
        me = signIn("13800000001");
        start(MainActivity.class);
        click("bottom_shop");
        assertTrue(count("recycler_shop") > 0);
        // The first goods row must be reachable whole, so a row hidden under the banner fails.
        assertTrue(reach(((RecyclerView) need("recycler_shop")).getChildAt(0))); // the goods show under the banner
        item("recycler_shop", 0);
        assertTrue(top() instanceof GoodsDetailActivity);
        back();
        // shopTab(1) selects the second tab and returns the page that holds that tab's chip list.
        RecyclerView chips = shopTab(1).findViewById(id("recycler_class_type")); // 手碟: 9音手碟, 12音手碟
        Rect a = new Rect(), b = new Rect();
        for (String part : new String[] {"image_type_icon", "text_type_title"}) { // the chips stand apart
            chips.getChildAt(0).findViewById(id(part)).getGlobalVisibleRect(a);
            chips.getChildAt(1).findViewById(id(part)).getGlobalVisibleRect(b);
            // The second chip's icon and title must start to the right of the first's, so
            // overlapping or touching chips fail.
            assertTrue(part + " " + a + " " + b, b.left > a.right);
        }
        click("image_shop_class");
        assertTrue(top() instanceof GoodsTypeActivity);
        // Two top-level categories; picking index 1 must fill recycler_class1 with its two
        // sub-categories.
        assertEquals(2, count("recycler_class"));
        item("recycler_class", 1); // 配件: its sub-categories
        assertEquals(2, count("recycler_class1"));
        item("recycler_class1", 0);
        assertTrue(top() instanceof GoodsListActivity);
        // The chosen sub-category lists exactly one goods.
        assertEquals(1, count("recycler_shop"));
        assertTrue(reach(((RecyclerView) need("recycler_shop")).getChildAt(0))); // the row shows whole: name and price
        item("recycler_shop", 0);
        assertTrue(top() instanceof GoodsDetailActivity);
    }

    private View shopTab(int n) { // the shop page with tab n selected (the pager holds other tabs' XTabLayouts too)
        // Starts at the search bar and climbs its parents until one contains an xTabLayout, which
        // finds the shop page's own tab bar instead of another page's.
        View shop = need("linear_shop_search");
        while (shop.findViewById(id("xTabLayout")) == null) shop = (View) shop.getParent();
        ((XTabLayout) shop.findViewById(id("xTabLayout"))).getTabAt(n).select();
        // Called after select, as after the other clicks here, so the tab change has taken effect
        // before callers read the page.
        follow();
        return shop;
    }

    private String itemText(String list, int n, String child) {
        RecyclerView rv = (RecyclerView) need(list);
        // Measures and lays the list out at a fixed 480 by 1600 so view holders exist; without a
        // layout findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        // Position n must fall inside the 1600-pixel height, or no holder is bound and the call
        // fails.
        return String.valueOf(((TextView) rv.findViewHolderForAdapterPosition(n).itemView.findViewById(id(child))).getText());
    }

    @Test
    public void searchFilterSortGoods() throws Exception {
        me = signIn("13800000001");
        start(MainActivity.class);
        click("bottom_shop");
        shopTab(2); // 配件: the search keeps the tab's category
        type("edit_shop_search", "手碟");
        click("linear_shop_search");
        assertTrue(top() instanceof GoodsListActivity);
        // The search returns two goods.
        assertEquals(2, count("recycler_shop"));
        assertTrue(reach(((RecyclerView) need("recycler_shop")).getChildAt(0))); // the row shows whole: name and price
        // Keeps the unsorted first title to compare with after returning to the default order.
        String plain = itemText("recycler_shop", 0, "text_goods_title");
        String[] first = {"木质手碟支架", "加厚手碟琴包"}; // price, sales: low to high, then high to low
        for (String by : new String[] {"linear_goods_price", "linear_goods_ren"})
            for (String title : first) { click(by); assertEquals(title, itemText("recycler_shop", 0, "text_goods_title")); }
        click("linear_goods_ren"); // low to high again
        click("linear_goods_mo"); // 综合: unsorted again
        assertEquals(plain, itemText("recycler_shop", 0, "text_goods_title"));
        type("edit_shop_search", "琴包");
        click("linear_shop_search");
        // A narrower keyword leaves a single row.
        assertEquals(1, count("recycler_shop"));
        item("recycler_shop", 0);
        assertTrue(top() instanceof GoodsDetailActivity);
    }

    /** Stands for WeChat in the share test: keeps the card the timeline share is handed. */
    @Implements(WXShare.class)
    public static class TimelineCard {
        /**
         * Title, content and url of the last timeline share; static so the test can read it after
         * the share loop.
         */
        static String[] card;
        /**
         * Replaces shareWXTimelineAction, so the real method body does not run during the test.
         */
        @Implementation
        protected void shareWXTimelineAction(String title, String content, String url, Bitmap image) { card = new String[] {title, content, url}; }
    }

    @Test
    @Config(shadows = TimelineCard.class)
    public void shareGoods() throws Exception { // no WeChat, QQ or Weibo app here; each share leaves the screen as it was
        me = signIn("13800000001");
        // product_id travels as a string extra.
        start(new Intent(app(), GoodsDetailActivity.class).putExtra("product_id", "2"));
        // Each target is tried from a freshly opened share panel; afterwards the target must be
        // gone or hidden and the detail screen still on top.
        for (String to : new String[] {"shareWeChatFriend", "share_timeline_layout", "shareQQ", "shareQQZoom", "shareWeiBo"}) {
            click("share_layout");
            click(to);
            assertTrue(to, view(to) == null || !view(to).isShown());
            assertTrue(to, top() instanceof GoodsDetailActivity);
        }
        assertEquals(1, Share.Companion.getShareOrLogin(app())); // the mini-program share marks itself for WXEntryActivity
        assertEquals(text("text_goods_title"), TimelineCard.card[0]);
        // The shared link must point at the test server and carry the goods id.
        assertTrue(TimelineCard.card[2], TimelineCard.card[2].startsWith(SERVER) && TimelineCard.card[2].contains("product_id=2"));
        // With none of the share apps present, no share may report success.
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settleWithCouponLebiAndRemark() throws Exception {
        me = signIn("13800000001");
        // The coupon is claimed through the API so the settlement screen offers it.
        post("/Coupon/get_coupon", "{\"coupon_id\":1," + auth() + "}"); // 满500减50
        // Opens settlement for one unit of spec 102 of product 1.
        start(new Intent(app(), SettlementActivity.class).putExtra("enter_type", "1").putExtra("product_id", "1").putExtra("gg_id", "102").putExtra("num", "1"));
        assertEquals("9折", text("text_settle_zhe"));
        RecyclerView goods = (RecyclerView) need("recycler_goods"); // 确认订单 lists its goods
        visible(goods, "recycler_goods");
        assertEquals("D Kurd 9音手碟", ((TextView) goods.getChildAt(0).findViewById(id("text_car_title"))).getText().toString());
        assertEquals("有1张可用", text("text_settle_coupon"));
        click("text_settle_coupon");
        item("recycler_coupon", 0);
        click("btn_coupon_sure");
        assertEquals("-¥50", text("text_settle_coupon_price"));
        // Traced: 2580 × 0.9 = 2322, and 2322 − 50 = 2272.00.
        assertEquals("¥2272.00", text("text_total_price")); // 2580 at the VIP 9折, less 50, free postage
        click("text_settle_lebi");
        click("relative_lebi_use");
        click("btn_lebi_sure");
        // The total after lebi is read rather than fixed, and compared with the cash desk's amount
        // below.
        String total = text("text_total_price");
        type("edit_settle_remark", "请周末送达");
        click("text_settle_submit");
        assertTrue(top() instanceof SettlementSuccessActivity);
        // The new order's id, taken from index 0 of the order list.
        int id = orders().getJSONObject(0).getInt("id");
        String order = "{\"order_id\":" + id + "," + auth() + "}";
        JSONObject o = new JSONObject(post("/Myorder/orderDetails", order)).getJSONObject("data");
        // The remark typed on the form must be stored with the order.
        assertTrue(o.toString(), o.toString().contains("\"remark\":\"请周末送达\""));
        // substring(1) drops the leading ¥ so the total parses as a number, compared within 0.001
        // with the cash desk's price.
        assertEquals(Double.parseDouble(total.substring(1)), Double.parseDouble(text("text_pay_price")), 0.001);
        back(); // leaving the cash desk asks first
        assertTrue(top() instanceof SettlementSuccessActivity);
        // Answers the prompt that back opened.
        click("text_cancel");
        // after_type goes as an int extra here, while order_id goes as a string.
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "" + id).putExtra("after_type", 2));
        assertEquals("浙江省 杭州市 西湖区 文三路1号", text("text_settle_address")); // the order keeps its address
        assertEquals("-¥50.00", text("text_order_coupon"));
        post("/Myorder/deleteOrder", order); // the lebi and the coupon come back for the other tests
    }

    private void tab(int i) { // the i-th filter of the reviews
        ((ViewGroup) need("flex_title")).getChildAt(i).findViewById(id("text_name")).performClick();
        follow();
    }

    @Test
    public void goodsReviewsThreadLikeReplyDelete() throws Exception {
        me = signIn("13800000001");
        start(new Intent(app(), GoodsDetailActivity.class).putExtra("product_id", "2"));
        assertEquals(2, count("recycler_comment")); // the first reviews
        item("recycler_comment", 0); // the first opens its thread
        assertTrue(top() instanceof CommentDetailActivity);
        back();
        click("text_goods_all");
        assertEquals("共3条评论", text("text_comment_all"));
        int[] shown = {3, 1, 1, 2, 1}; // 全部, 有图/视频, 追评, 好评, 中/差评
        // shown is indexed by filter position, while the filters are visited in the order 0, 2, 3,
        // 4, 1, so the image filter ends selected and its one review is the row opened next.
        for (int i : new int[] {0, 2, 3, 4, 1}) { tab(i); assertEquals(shown[i], count("recycler_comment")); }
        item("recycler_comment", 0);
        assertEquals("音色通透，做工精细", text("text_comment_content"));
        assertEquals(View.GONE, need("text_zhui_time").getVisibility()); // no follow-up
        item("recycler_image", 0);
        assertTrue(top() instanceof ImagePagerActivity);
        back();
        click("linear_comment_count"); // like
        assertEquals("1", text("text_comment_count"));
        type("edit_replay_content", "已催仓库发货");
        click("text_replay");
        assertEquals(1, count("recycler_replay"));
        assertTrue(reach(((RecyclerView) need("recycler_replay")).getChildAt(0))); // the reply scrolls into view with the review
        tap((RecyclerView) need("recycler_replay"), 0, "linear_comment_count"); // like the reply
        // itemText lays the list out again so the count is read from the freshly bound row.
        assertEquals("1", itemText("recycler_replay", 0, "text_comment_count"));
        tap((RecyclerView) need("recycler_replay"), 0, "image_user_delete");
        click("text_sure");
        // Confirming the delete removes the only reply.
        assertEquals(0, count("recycler_replay"));
        click("image_user_delete"); // the author deletes the review: the thread closes
        click("text_sure");
        assertTrue(top() instanceof GoodsCommentActivity);
        // The review count drops from 3 to 2.
        assertEquals("共2条评论", text("text_comment_all"));
    }

    @Test
    public void shopRefusals() throws Exception { // what the screens refuse
        me = signIn("13800000077"); // new: no address, no lebi
        start(MainActivity.class);
        click("bottom_shop");
        click("linear_shop_search");
        // An empty search is refused with a toast and no list screen opens.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MainActivity);
        start(new Intent(app(), SettlementActivity.class).putExtra("enter_type", "1").putExtra("product_id", "3").putExtra("gg_id", "301").putExtra("num", "1"));
        // A new account shows no lebi and no discount.
        assertEquals("暂无乐币", text("text_settle_lebi"));
        assertEquals("无折扣", text("text_settle_zhe"));
        click("text_settle_submit");
        // Without an address the order is not submitted.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Stack depth before opening the sold-out goods, so the check below proves the new screen
        // closed itself.
        int open = stack.size();
        start(new Intent(app(), SettlementActivity.class).putExtra("enter_type", "1").putExtra("product_id", "4").putExtra("gg_id", "401").putExtra("num", "1"));
        assertEquals("木质手碟支架 库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(open, stack.size()); // sold out: the screen closes
        // Opens review 2 as a user who did not write it; type goes as an int extra.
        start(new Intent(app(), CommentDetailActivity.class).putExtra("comment_id", "2").putExtra("type", 1));
        assertEquals(View.GONE, need("image_user_delete").getVisibility()); // not the author
        click("text_replay");
        // An empty reply is refused.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailCartOrderPayUnpaidThenCancel() throws Exception {
        me = signIn("13800000001");
        start(new Intent(app(), GoodsDetailActivity.class).putExtra("product_id", "1"));
        assertEquals("D Kurd 9音手碟", text("text_goods_title"));
        // The banner's first child is taken as its pager and measured at 480 by 480 before its
        // first page is clicked.
        ViewGroup pager = (ViewGroup) ((ViewGroup) need("banner")).getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pager.getChildAt(0).performClick(); // the first picture, full screen
        follow();
        assertTrue(top() instanceof ShowPicActivity);
        back();
        start(new Intent(app(), GoodsDetailActivity.class).putExtra("product_id", "3")); // a goods with a video: it comes first
        pager = (ViewGroup) ((ViewGroup) need("banner")).getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pager.getChildAt(0).performClick();
        follow();
        assertTrue(top() instanceof ShowVideoActivity);
        back();
        // Closes product 3's detail so the steps below act on product 1, which detail() reads.
        back();
        click("linear_goods_collection");
        // The collection tap must show up on the server.
        assertEquals(1, detail().getInt("is_collect"));
        click("text_goods_car");
        click("text_guige_car"); // no spec chosen: refused
        // Expects the cart to be empty at this point, so any line here would mean the spec-less
        // add went through.
        assertEquals(0, cart().getJSONArray("product_list").length());
        // Choosing a spec, one press of text_guige_jia and adding to the cart must give one line
        // of quantity 2.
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
        // Keeps the new unpaid order to compare after both payment attempts.
        JSONObject o = orders().getJSONObject(0);
        click("relative_pay_ali");
        click("text_settlement_pay"); // the Alipay stand-in answers unpaid
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // The remaining-time countdown still shows, so the order stays unpaid.
        assertTrue(text("text_success_time").startsWith("支付剩余时间"));
        click("relative_pay_wei");
        click("text_settlement_pay"); // no WeChat app, nothing paid
        // Settling from the cart has emptied it although nothing was paid.
        assertEquals(0, cart().getJSONArray("product_list").length());
        // The same order is still first in the list and its orderStatus is still 1.
        assertEquals(o.getString("order_number"), orders().getJSONObject(0).getString("order_number"));
        assertEquals(1, status(o.getInt("id")));

        // position 1 opens the order list on its second tab, where row 0 is expected to be this
        // order.
        start(new Intent(app(), GoodsOrderActivity.class).putExtra("position", 1));
        tap((RecyclerView) need("recycler_order"), 0, "text_order_cancel");
        click("text_sure");
        // After cancelling, orderStatus is 7.
        assertEquals(7, status(o.getInt("id")));
    }

    @Test
    public void manageCart() throws Exception {
        me = signIn("13800000001");
        // Adds two lines through the API, one unit each, product 3 then product 2.
        post("/Car/add_car", "{\"product_id\":3,\"addtype\":1,\"gg_id\":301,\"num\":1," + auth() + "}");
        post("/Car/add_car", "{\"product_id\":2,\"addtype\":1,\"gg_id\":201,\"num\":1," + auth() + "}");
        start(CarListActivity.class);
        tap((RecyclerView) need("recycler_car"), 0, "text_car_jia");
        // Raising row 0 must make the first server line's num 2, which assumes the screen lists
        // lines in product_list's order.
        assertEquals(2, cart().getJSONArray("product_list").getJSONObject(0).getInt("num"));
        assertFalse(need("text_car_delete").isShown()); // 删除 and 移入收藏 only once 编辑 is on, 结算 only while it is off
        // toolbar_right_text turns edit mode on.
        click("toolbar_right_text");
        assertFalse(need("text_car_settlement").isShown());
        click("text_car_collection"); // nothing selected: refused
        // With nothing selected both lines remain.
        assertEquals(2, cart().getJSONArray("product_list").length());
        tap((RecyclerView) need("recycler_car"), 0, "image_select");
        click("text_car_collection");
        // Moving the selected line to the collection removes it from the cart.
        assertEquals(1, cart().getJSONArray("product_list").length());
        click("image_select_all");
        click("text_car_delete");
        assertEquals(0, cart().getJSONArray("product_list").length());
        click("toolbar_right_text"); // 完成
        assertTrue(need("text_car_settlement").isShown() && !need("text_car_collection").isShown());
    }

    private int status(int orderId) throws Exception {
        // Reads data.status_info.orderStatus from the order's details.
        return new JSONObject(post("/Myorder/orderDetails", "{\"order_id\":" + orderId + "," + auth() + "}")).getJSONObject("data").getJSONObject("status_info").getInt("orderStatus");
    }

    @Test
    public void receiptReviewFollowUpAndReviews() throws Exception {
        me = signIn("13800000001");
        start(OrderSearchActivity.class); // the order search
        type("et_search", "没有这一单");
        ((TextView) need("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow();
        visible(need("no_data"), "no_data"); // 暂无数据, in the list's place
        type("et_search", "琴包");
        ((TextView) need("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow();
        // The keyword matches exactly one order.
        assertEquals(1, count("recyclerView"));
        tap((RecyclerView) need("recyclerView"), 0, "text_order_sure");
        click("text_sure");
        // Confirming receipt of order 1 moves its orderStatus to 4, which the detail screen shows
        // as 待评价.
        assertEquals(4, status(1));
        start(new Intent(app(), GoodsOrderDetailActivity.class).putExtra("order_id", "1").putExtra("after_type", 2));
        assertEquals("待评价", text("text_order_type"));
        start(new Intent(app(), WuliuActivity.class).putExtra("order_id", "1")); // the shipment tracking (物流)
        assertTrue(count("recycler_wuliu") > 0);

        start(new Intent(app(), SendCommentActivity.class).putExtra("order_id", "1").putExtra("after_type", 2));
        click("text_submit"); // no text: refused
        // An empty review is refused, so the status is still 4.
        assertEquals(4, status(1));
        type("edit_send_content", "音色很好");
        click("linear_send_hao");
        click("text_submit");
        // With text and the 好评 rating the review is sent and orderStatus becomes 5.
        assertEquals(5, status(1));

        start(new Intent(app(), CommentSeeActivity.class).putExtra("order_id", "1"));
        type("text_zhui_conent", "用了一个月还是很好");
        click("text_comment_submit");
        // The order's first review carries the follow-up in additional_comment.
        JSONObject c = new JSONObject(post("/Comment/order_comment", "{\"order_id\":1," + auth() + "}")).getJSONArray("data").getJSONObject(0);
        assertEquals("用了一个月还是很好", c.getString("additional_comment"));

        start(new Intent(app(), GoodsCommentActivity.class).putExtra("type", 1).putExtra("product_id", "3"));
        // Product 3 shows exactly one review.
        assertEquals(1, count("recycler_comment"));
        tab(3); // 好评: the review given as 好评
        assertEquals(1, count("recycler_comment"));
        item("recycler_comment", 0);
        assertTrue(top() instanceof CommentDetailActivity);
    }

    @Test
    public void refundApplyThenCancel() throws Exception {
        me = signIn("13800000001");
        start(new Intent(app(), OrderRefundActivity.class).putExtra("order_id", "2").putExtra("order_listid", "201").putExtra("after_status", 2));
        click("btn_after_submit"); // no reason: refused
        assertTrue(top() instanceof OrderRefundActivity);
        assertTrue(reach(need("text_order_reason")) && reach(need("text_refund_type"))); // the form scrolls to both
        click("text_order_reason");
        item("recycler_reason", 0);
        click("btn_sure");
        click("text_refund_type");
        item("recycler_reason", 0);
        click("btn_sure");
        // Asks for 159 back.
        type("edit_refund_price", "159");
        click("btn_after_submit");
        // Submitting opens the after-sale detail.
        assertTrue(top() instanceof AfterDetailActivity);
        start(GoodsAfterActivity.class);
        assertEquals(1, count("recycler_order"));
        // Returns to the after-sale detail, where the request is withdrawn.
        back();
        click("text_refund_cancel");
        click("text_sure");
        start(GoodsAfterActivity.class); // withdrawn: no case is left, the line may apply again
        assertEquals(0, count("recycler_order"));
    }
}
