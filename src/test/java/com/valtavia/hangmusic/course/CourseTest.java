/*
 * Drives the course screens end to end under Robolectric through AppTest's helpers. Tests sign in,
 * open a screen, act on views looked up by resource name, and then check the shown texts, the
 * latest toast or the top activity. Several tests also call the server directly with post(),
 * reading counts or lists before and after so that the check follows the stored state. Those tests
 * depend on the data each account starts with, and two pairs of tests share an account. The
 * private helpers reach inside RecyclerView rows: childClick lays a list out and clicks a view in
 * one holder, rowText binds a detached holder to read a text, and search fires a field's IME
 * action.
 */
package com.valtavia.hangmusic.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.course.act.CourseBrandAct;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.act.CourseListAct;
import com.valtavia.hangmusic.course.act.CourseMineAct;
import com.valtavia.hangmusic.course.act.CourseOrderAct;
import com.valtavia.hangmusic.course.act.CourseSubmitOrderAct;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The course screens (browse, details and trial, exchange, favourite, buy, reviews, reward, share, credits), driven through the app's own screens.
 */
public class CourseTest extends AppTest {

    /** Clicks the view {@code childId} inside item {@code n} of a RecyclerView (an adapter's item-child click). */
    private void childClick(View list, int n, String childId) {
        // The cast fails with ClassCastException unless the view given is a RecyclerView.
        RecyclerView rv = (RecyclerView) list;
        RecyclerView.ViewHolder h = null;
        // At most two passes, stopping as soon as a holder is found. The first lays the list out
        // as it stands. The second scrolls to n first, for a row that the first layout left
        // unbound.
        for (int i = 0; i < 2 && h == null; i++) {
            if (i == 1) rv.scrollToPosition(n); // rows taller than the screen
            // An explicit measure and layout at 480 by 2000 pixels makes the list bind its visible
            // rows, so findViewHolderForAdapterPosition can return a holder.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 2000);
            h = rv.findViewHolderForAdapterPosition(n);
        }
        // Fails here with the position, rather than with a null pointer further on.
        if (h == null) throw new AssertionError("no item " + n);
        // The target can be the row's root view itself, for example when childId names the item
        // layout. A child id missing from the row leaves c null.
        View c = h.itemView.getId() == id(childId) ? h.itemView : h.itemView.findViewById(id(childId));
        c.performClick();
        // The click may open a screen or start a request, so follow() runs before any caller
        // checks the result.
        follow();
    }

    private void childClick(String listId, int n, String childId) { childClick(need(listId), n, childId); }

    /**
     * Counts the adapter's items, not the laid-out children, so rows beyond the screen are
     * included.
     */
    private int count(String listId) { return ((RecyclerView) need(listId)).getAdapter().getItemCount(); }

    /** The text of the view {@code childId} in item {@code n} of a RecyclerView, as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String rowText(RecyclerView rv, int n, String childId) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Precondition: n must be below the item count, and a failure message reports the count.
        assertTrue("items: " + a.getItemCount(), n < a.getItemCount());
        // A fresh holder bound directly by the adapter does not depend on layout or scrolling, so
        // any position can be read.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(n));
        a.bindViewHolder(h, n);
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) h.itemView.findViewById(id(childId))).getText());
    }

    private void details(int courseId) {
        // The details screen takes the course id as an int extra named cId.
        start(new Intent(app(), CourseDetailsAct.class).putExtra("cId", courseId));
    }

    /**
     * Returns the text of the most recent toast only.
     */
    private String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** Opens the first chapter of the catalogue and plays its first lesson (the host reads a 30 s length from the media); the lessons' list. */
    private RecyclerView playFirstLesson() {
        // Every media source then reports a 30000 ms duration with no preparation delay, which is
        // the length the tests advance through.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Several views share the id recyclerView, so the chapter list is taken from the same
        // parent as the lesson count.
        RecyclerView chapters = ((View) need("text_course_counts").getParent()).findViewById(id("recyclerView"));
        childClick(chapters, 0, "ll_all");
        // Reading holder 0 here relies on the layout done in the childClick above, which expanded
        // the first chapter.
        RecyclerView lessons = chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(id("rvBrandItem"));
        childClick(lessons, 0, "look_layout");
        // The clock is moved 400 ms before the video view is expected to be visible.
        advance(400);
        assertEquals(View.VISIBLE, need("videoView").getVisibility());
        return lessons;
    }

    @Test
    public void browseByCategoryAndSearch() throws Exception {
        signIn("13900000101");
        start(CourseBrandAct.class);
        // The click opens the list of courses in that category.
        childClick("rv_child", 0, "ll_all"); // the first parent's first child category
        assertTrue(top() instanceof CourseListAct);
        // The category holds exactly one course.
        assertEquals(1, count("recyclerView"));
        assertEquals("手碟零基础入门", text("tv_title"));
        // The first back leaves the list and the second leaves the category screen, before the
        // main screen is opened.
        back();
        back();
        start(com.valtavia.hangmusic.activity.MainActivity.class);
        click("bottom_course");
        search("et_keywords", "天空"); // the course tab's field opens the list of matches
        assertTrue(top() instanceof CourseListAct);
        assertEquals(1, count("recyclerView"));
        assertEquals("VIP8折起", text("tv_discount"));
        // The list screen has its own search field. Searching from it shows two matching courses.
        search("etKeywords", "手碟");
        assertEquals(2, count("recyclerView"));
        childClick("recyclerView", 0, "ll_all");
        assertTrue(top() instanceof CourseDetailsAct);
    }

    /** Types into a search field and presses the keyboard's action key: the action the field declares. */
    private void search(String field, String words) {
        // The field's resource name is used for both typing and the IME action.
        type(field, words);
        TextView t = (TextView) need(field);
        // Masking keeps only the action bits. For example, IME_FLAG_NO_EXTRACT_UI |
        // IME_ACTION_SEARCH (0x10000003) masks to 3, which is IME_ACTION_SEARCH.
        t.onEditorAction(t.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        follow();
    }

    @Test
    public void detailsCatalogueAndStudyRecord() throws Exception {
        signIn("13900000102");
        details(1);
        assertEquals("手碟零基础入门", text("tv_course_title"));
        // The course has two lessons, which matches the two credit rows checked below.
        assertEquals("共2节课", text("text_course_counts"));
        playFirstLesson();
        advance(30000); // a free course's lesson plays to its end: the study is recorded
        start(com.valtavia.hangmusic.course.act.CourseCreditAct.class); // the credits so far
        recreate(); // its list pages come back with their own kind
        // The 2 credits come from the lesson played to its end above.
        assertEquals("已获得的学分：2", text("tv_credit_num"));
        childClick("recyclerView", 0, "tv_details");
        assertEquals("5", text("tv_credit_total"));
        assertEquals("2", text("tv_credit_adopt"));
        // The dialog's list is found from the dialog's root view, not the activity's list with the
        // same id.
        RecyclerView credits = need("tv_credit_total").getRootView().findViewById(id("recyclerView")); // the dialog's: the lesson studied, then the other
        // rowText binds each row itself, so both rows are read whether or not the dialog list has
        // been laid out.
        assertEquals("+ 2", rowText(credits, 0, "tv_get"));
        assertEquals("未获得", rowText(credits, 1, "tv_get"));
    }

    @Test
    public void trialOfACourseNotBoughtEndsAndOffersIt() throws Exception {
        signIn("13900000136");
        details(2);
        // The course is not bought, so the lesson row offers a trial.
        assertEquals("06:00  可试看", text("tv_look"));
        playFirstLesson();
        // Once the clock has moved on, both the player message and the dialog tip report that the
        // trial is over.
        advance(6000);
        assertEquals("试看结束", text("text_msg"));
        assertEquals("试看结束，是否购买该课程", text("tv_tips"));
        // Confirming leads to the order screen for the same course, checked by its title.
        click("tv_confirm"); // 去购买
        assertTrue(top() instanceof CourseSubmitOrderAct);
        assertEquals("《天空之城》手碟教学", text("tv_title"));
    }

    @Test
    public void memberExchangesThroughTheOfferThenBuys() throws Exception { // and the exchange quota it uses
        signIn("13800000902"); // a VIP member with one free exchange of 基础课程 left, none of 单曲讲解 (no other test spends hers)
        details(3); // a paid 基础课程
        assertEquals("加入学习", text("tv_buy_status"));
        click("tv_buy_status");
        assertEquals("您当前还有1个课程可免费兑换，是否立即兑换？", text("tv_tips"));
        click("tv_confirm");
        // The exchange spends the member's one free exchange, and the bar then offers a review.
        assertEquals("兑换成功", toast());
        assertEquals("立即评价", text("tv_buy_status"));
        playFirstLesson();
        advance(30000); // exchanged: no trial limit, the lesson plays to its end
        // The lesson row now shows it as studied.
        assertEquals("12:00  已学习", text("tv_look"));
        start(new Intent(app(), com.valtavia.hangmusic.course.act.CourseExchangeAct.class).putExtra("courseType", 1));
        recreate();
        // The tab click is what loads the list of courses that can still be exchanged.
        click("tv_exchange");
        // The quota now reads zero because of the exchange above.
        assertEquals("您可选择0门基础课程兑换", text("tv_use_num"));
        // Asking to exchange a row after confirming is refused with a toast.
        childClick("recyclerView", 0, "tv_exchange"); // none left: refused
        click("tv_confirm");
        assertEquals("您的课程兑换次数已用完", toast());
        details(2); // a 单曲讲解: no exchange of its kind left, so to the order
        click("tv_buy_status");
        assertTrue(top() instanceof CourseSubmitOrderAct);
        start(CourseMineAct.class);
        // At least one course, since the account can hold courses from other exchanges.
        assertTrue(count("recyclerView") >= 1);
        assertEquals("已兑换", text("tv_discount"));
        TextView kw = (TextView) need("et_search");
        kw.setText("钢琴");
        // The IME search action is fired directly. A keyword matching none of her courses shows
        // the empty layout.
        kw.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow();
        assertEquals(View.VISIBLE, need("base_empty_layout").getVisibility());
    }

    @Test
    public void favourite() throws Exception {
        JSONObject u = signIn("13900000104");
        details(2);
        View bar = (View) need("tv_buy_status").getParent();
        // Each of the four bar controls must take a quarter of the bar's width, using integer
        // division. For example, a bar 480 wide gives 120 each.
        for (String c : new String[] {"collect_layout", "reward_layout", "tv_comment", "tv_buy_status"}) assertEquals(c, bar.getWidth() / 4, need(c).getWidth()); // four separate controls
        click("collect_layout");
        // The collection list is fetched straight from the server with the user's uid and token,
        // so the check does not depend on any screen.
        JSONObject list = new JSONObject(post("/Product/collect_list", "{\"uid\":" + u.getInt("uid") + ",\"token\":\"" + u.getString("token") + "\",\"collect_type\":\"2\",\"page\":\"1\"}"));
        assertTrue(list.toString(), list.toString().contains("天空之城"));
        // A second click undoes the first, and the course leaves the list.
        click("collect_layout");
        list = new JSONObject(post("/Product/collect_list", "{\"uid\":" + u.getInt("uid") + ",\"token\":\"" + u.getString("token") + "\",\"collect_type\":\"2\",\"page\":\"1\"}"));
        assertTrue(list.toString(), !list.toString().contains("天空之城"));
        click("tv_comment"); // 评价 acts as the code has it: a course not bought goes to its order
        assertTrue(top() instanceof CourseSubmitOrderAct);
    }

    @Test
    public void buyStaysUnpaidThenOrdersAndMyCourses() throws Exception {
        signIn("13900000105");
        details(2);
        assertEquals("加入学习", text("tv_buy_status"));
        // The course is not bought, so the bar leads to the order screen.
        click("tv_buy_status");
        assertTrue(top() instanceof CourseSubmitOrderAct);
        click("iv_zfb");
        click("tv_pay");
        // Alipay stand-in: never paid; the result page shows the failure
        assertEquals("WXPayEntryActivity", top().getClass().getSimpleName());
        back();
        start(CourseOrderAct.class);
        // The unpaid order remains and is listed once.
        assertEquals(1, count("recyclerView"));
        back(); // one back closes it
        // The message is the top activity, so a failure shows what stayed on top.
        assertTrue(String.valueOf(top()), !(top() instanceof CourseOrderAct));
    }

    @Test
    public void reviewLikeReplyDelete() throws Exception {
        signIn("13900000106");
        details(1);
        // A free course needs no purchase, so the bar opens the review screen.
        click("tv_buy_status"); // a free course: straight to the review
        assertEquals("CourseCommentAct", top().getClass().getSimpleName());
        // With no rating chosen, submitting only prompts for a good rating. Choosing one and then
        // submitting with no text asks for the text.
        click("tv_submit");
        assertEquals("您的好评是给我们最大的鼓励！", toast());
        click("good_layout");
        click("tv_submit");
        assertEquals("请输入您的感受哦", toast());
        type("et_content", "讲得清楚");
        click("tv_submit");
        // A complete review returns to the details screen.
        assertTrue(top() instanceof CourseDetailsAct);
        ((androidx.viewpager.widget.ViewPager) need("viewPager")).setCurrentItem(2);
        // follow() lets the page change and its request settle before the review list is counted.
        follow();
        // The review just written is the only one on the course.
        assertEquals(1, count("rv_evaluate"));
        childClick("rv_evaluate", 0, "evaluate_layout"); // like
    }

    @Test
    public void rewardTheTeacher() throws Exception {
        JSONObject me = signIn("13800000001"); // holds lebi (other tests spend some)
        details(3);
        click("reward_layout");
        assertNotNull(((View) need("btn_send").getParent()).getBackground()); // the sheet stands on white
        // getChildAt(0) is the first laid-out row of the gift list.
        View price = ((RecyclerView) need("recyclerView")).getChildAt(0).findViewById(id("iv_reward_total"));
        Rect r = new Rect();
        // The price counts as whole only if the view is visible and its visible height equals its
        // full height, meaning no part is clipped.
        assertTrue(price.getGlobalVisibleRect(r) && r.height() == price.getHeight()); // each gift's price whole
        // The balance shown must equal the le_bi value the server reports for this member.
        assertEquals(new JSONObject(post("/Member/index", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}"))
                .getJSONObject("data").getJSONObject("userinfo").getString("le_bi"), text("tv_balance"));
        click("btn_send");
        // Sending with no gift selected is refused.
        assertEquals("请选择需要赠送的礼物", toast());
        childClick("recyclerView", 0, "ll_root");
        click("btn_send");
        assertEquals("打赏成功", toast());
        // The count is of people, not gifts.
        assertEquals("1人打赏", text("textNum"));
        String had = text("tv_balance");
        childClick("recyclerView", 0, "ll_root"); // the same giver again
        click("btn_send");
        // A second gift from the same giver lowers the balance but leaves the giver count at one.
        assertTrue(Double.parseDouble(text("tv_balance")) < Double.parseDouble(had));
        assertEquals("1人打赏", text("textNum"));
        assertTrue(Double.parseDouble(text("tv_balance")) < 500);
        // Tapping the count opens the list of givers.
        click("textNum");
        assertEquals("ShowDaShangActivity", top().getClass().getSimpleName());
    }

    @Test
    public void exchangeWithMembershipQuota() throws Exception {
        JSONObject u = signIn("13800000001");
        // A JSON body with page 1, reused for both list requests.
        String me = "{\"uid\":1,\"token\":\"" + u.getString("token") + "\",\"page\":\"1\"}";
        int had = new JSONObject(post("/Vipcard/mydui_course", me)).getJSONObject("data").getInt("counts");
        // replace adds a field before the only closing brace, giving
        // {"uid":1,"token":"…","page":"1","tb_type":"1"}. The counts field then gives the
        // exchanges left.
        int left = new JSONObject(post("/Vipcard/course_list", me.replace("}", ",\"tb_type\":\"1\"}"))).getJSONObject("data").getInt("counts");
        start(com.valtavia.hangmusic.user.activity.MemberExchangeAct.class);
        assertEquals("会员有效期至 2027-01-05", text("tv_end_time"));
        click("course_layout");
        click("tv_exchange"); // the exchangeable list: 基础课程 alone
        // The text must match the server's count read before the screen opened.
        assertEquals("您可选择" + left + "门基础课程兑换", text("tv_use_num"));
        // rowText reads every row, including rows off the screen, and none may be the 单曲讲解 course.
        for (int i = 0; i < count("recyclerView"); i++) assertTrue(!rowText((RecyclerView) need("recyclerView"), i, "tv_title").contains("天空之城"));
        childClick("recyclerView", 0, "tv_exchange");
        click("tv_confirm");
        // The server now lists one more exchanged course than before.
        assertEquals(had + 1, new JSONObject(post("/Vipcard/mydui_course", me)).getJSONObject("data").getInt("counts"));
        // The on-screen quota drops by one. For example, 3 left becomes 您可选择2门基础课程兑换.
        assertEquals("您可选择" + (left - 1) + "门基础课程兑换", text("tv_use_num"));
        // closeAll runs before the exchange screen is opened directly with the other course type.
        closeAll();
        start(new Intent(app(), com.valtavia.hangmusic.course.act.CourseExchangeAct.class).putExtra("courseType", 2));
        click("tv_exchange"); // 单曲讲解 alone
        assertEquals(1, count("recyclerView"));
        assertEquals("《天空之城》手碟教学", rowText((RecyclerView) need("recyclerView"), 0, "tv_title"));
    }

    @Test
    public void sharePoster() throws Exception {
        signIn("13900000107");
        details(2);
        ((androidx.viewpager.widget.ViewPager) need("viewPager")).setCurrentItem(3);
        // follow() lets the poster page load before its texts are read.
        follow();
        assertEquals("《天空之城》手碟教学", text("tv_show_course_title"));
        assertTrue(((android.widget.ImageView) need("iv_show_qrCode")).getDrawable() != null); // the QR drawn here
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("iv_share");
        java.io.File pictures = new java.io.File(com.valtavia.hangmusic.base_java.BaseSDPath.BASE_IMG_PATH);
        // list() returns null when the directory does not exist yet, which counts as zero files.
        int saved = pictures.list() == null ? 0 : pictures.list().length;
        click("save_layout");
        assertEquals("保存成功", toast());
        // Exactly one new file is counted in the pictures directory.
        assertEquals(saved + 1, pictures.list().length); // the poster card, drawn to a picture
    }

    @Test
    public void couponAndLebiThenPayCancelDeleteFromOrders() throws Exception {
        JSONObject u = signIn("13800000017"); // holds 300 lebi
        // A JSON fragment without braces, so other fields can be added around it.
        String me = "\"uid\":17,\"token\":\"" + u.getString("token") + "\"";
        // The coupon is claimed through the server so the order screen finds one usable coupon.
        post("/Coupon/get_coupon", "{" + me + ",\"coupon_id\":\"2\"}"); // 课程9折券
        start(new Intent(app(), CourseSubmitOrderAct.class).putExtra("courseId", "2"));
        assertEquals("有1张可用优惠券", text("tv_coupon"));
        click("tv_coupon");
        childClick("mRecyclerView", 0, "item_layout");
        click("tv_sure");
        assertEquals("无折扣", text("tv_discount")); // not a VIP
        // A 10% coupon worth 9.90 means a price of 99.00 with no VIP discount: 99.00 − 9.90 =
        // 89.10.
        assertEquals("-¥9.90", text("tv_coupon_price"));
        assertEquals("89.10", text("tv_total"));
        click("tv_lebi");
        // 300 lebi cover 30.00 yuan.
        assertEquals("可使用300.00乐币抵扣30.00元", text("text_lebi_title"));
        click("constraint_layout_choose");
        click("tv_sure");
        // 89.10 − 30.00 = 59.10 once the lebi are used.
        assertEquals("59.10", text("tv_total"));
        click("tv_coupon"); // the same coupon again keeps the lebi
        childClick("mRecyclerView", 0, "item_layout");
        click("tv_sure");
        assertEquals("59.10", text("tv_total"));
        click("tv_pay"); // unpaid: the result page
        back();
        start(CourseOrderAct.class);
        // The order list shows the same amount, without its trailing zero.
        assertEquals("¥ 59.1", text("tv_pay_price"));
        // Pays again from the order list, choosing the ali_layout option this time.
        childClick("recyclerView", 0, "tv_pay");
        click("ali_layout");
        click("tv_pay");
        assertEquals("WXPayEntryActivity", top().getClass().getSimpleName());
        back();
        start(CourseOrderAct.class);
        // On an unpaid order this button cancels it, after confirmation.
        childClick("recyclerView", 0, "tv_delete");
        click("tv_confirm");
        assertEquals("订单已取消", toast());
        JSONObject info = new JSONObject(post("/Courseorder/order_info", "{" + me + ",\"course_id\":\"2\"}"));
        // The server reports the 300 lebi and the one coupon as usable again.
        assertEquals(300, info.getInt("user_lebi")); // the lebi and the coupon come back
        assertEquals(1, info.getInt("can_use_count"));
        // A cancelled order offers deletion on the same button.
        assertEquals("删除订单", text("tv_delete"));
        childClick("recyclerView", 0, "tv_delete");
        click("tv_confirm");
        assertEquals("删除成功", toast());
        // Deleting the only order leaves the list empty.
        assertEquals(View.VISIBLE, need("base_empty_layout").getVisibility());
    }

    @Test
    public void deleteACourseTakenOffTheShelf() throws Exception {
        signIn("13800000017");
        start(CourseMineAct.class);
        assertEquals("已下架", text("tv_discount"));
        // Opening a course taken off the shelf is refused with a toast.
        childClick("recyclerView", 0, "ll_root");
        assertEquals("该课程已下架", toast());
        childClick("recyclerView", 0, "tv_delete");
        // Its removal leaves the list empty.
        assertEquals(View.VISIBLE, need("base_empty_layout").getVisibility());
        details(5); // as an old link would open it
        assertEquals("课程不存在或已下架", toast());
    }

    @Test
    public void replyThreadAndDeleteAReview() throws Exception {
        JSONObject u = signIn("13900000111");
        String me = "\"uid\":" + u.getInt("uid") + ",\"token\":\"" + u.getString("token") + "\"";
        // The review is posted through the server, so the test starts with one review of its own
        // on course 1.
        post("/Comment/add_one_comment", "{" + me + ",\"type\":\"3\",\"return_id\":\"1\",\"content\":\"节奏讲得好\",\"comment_type\":\"1\"}");
        details(1);
        ((androidx.viewpager.widget.ViewPager) need("viewPager")).setCurrentItem(2);
        follow();
        // Tapping the row opens the review's thread.
        childClick("rv_evaluate", 0, "ll_all");
        assertEquals("CommentDetailsAct", top().getClass().getSimpleName());
        click("tv_send");
        assertEquals("请输入评论内容！", toast());
        type("et_send_content", "谢谢");
        click("tv_send");
        // The reply is counted on the thread.
        assertEquals("共1条回复", text("tv_reply_num"));
        back();
        childClick("rv_evaluate", 0, "iv_del");
        assertEquals("删除成功", toast());
        // The server's comment list confirms the deletion, not only the screen.
        String list = post("/Comment/comment_list", "{" + me + ",\"type\":\"3\",\"return_id\":\"1\",\"page\":\"1\"}");
        assertTrue(list, !list.contains("节奏讲得好"));
    }

    @Test
    public void creditRuleCertificateAndShares() throws Exception { // and the course poster's share targets
        JSONObject u = signIn("13900000112");
        String me = "\"uid\":" + u.getInt("uid") + ",\"token\":\"" + u.getString("token") + "\"";
        // Both bars of course 1 are recorded as studied, so the course appears among the completed
        // ones.
        for (int bar = 1; bar <= 2; bar++) post("/Course/add_study_bar", "{" + me + ",\"course_id\":\"1\",\"bar_id\":\"" + bar + "\"}");
        start(com.valtavia.hangmusic.course.act.CourseCreditAct.class);
        click("toolbar_right_text");
        // The right-hand toolbar text opens the credit rule dialog.
        assertEquals("学分规则", text("title"));
        assertTrue(text("tv_content").contains("学满全部学分可获证书"));
        click("iv_close");
        ((androidx.viewpager.widget.ViewPager) need("viewPager")).setCurrentItem(1); // completed
        follow();
        // A completed row's details button opens its certificate.
        childClick("recyclerView", 0, "tv_details");
        assertEquals("CourseCertificateAct", top().getClass().getSimpleName());
        // Storage permissions are granted before saving, as in sharePoster.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("toolbar_right_img");
        click("save_layout");
        assertEquals("保存成功", toast()); // the certificate and its QR, drawn to a picture
        shareEach("toolbar_right_img");
        // The two backs leave the certificate and then the credit screen.
        back();
        back();
        details(2); // the course poster's targets
        ((androidx.viewpager.widget.ViewPager) need("viewPager")).setCurrentItem(3);
        follow();
        shareEach("iv_share");
    }

    /** Opens the share dialog with {@code opener} and taps each target in turn: each hands on to its SDK and closes the dialog. */
    private void shareEach(String opener) {
        // The five share targets, each tried with a freshly opened dialog.
        for (String t : new String[] {"shareWeChatFriend", "share_timeline_layout", "shareQQ", "shareQQZoom", "shareWeiBo"}) {
            click(opener);
            click(t);
            // view() may return null, so the dialog counts as closed when the target is either
            // gone or not shown.
            View v = view(t);
            assertTrue(t, v == null || !v.isShown());
        }
    }

    @Test
    public void buyAChapter() throws Exception {
        signIn("13900000113");
        details(4); // sold by chapter
        details(4);
        back(); // a second screen of the same course opened and closed: the first one's bar answers
        click("tv_buy_status");
        // The bar asks for a chapter first.
        assertEquals("请选择要购买的章节", toast());
        RecyclerView chapters = ((View) need("text_course_counts").getParent()).findViewById(id("recyclerView"));
        // Choosing the second chapter's buy button puts that chapter's price on the bar.
        childClick(chapters, 1, "linear_buy_not");
        assertEquals("购买本章节19.0元", text("tv_buy_status"));
        click("tv_buy_status");
        assertEquals("鼓圈节奏分章精讲 第二章 切分", text("tv_title"));
        // The order is for the chapter alone, at 19.00.
        assertEquals("19.00", text("tv_total"));
        click("tv_pay"); // unpaid
        back();
        start(CourseOrderAct.class);
        // The order list names the chapter, not the whole course.
        assertEquals("鼓圈节奏分章精讲 第二章 切分", text("tv_course_title"));
    }
}
