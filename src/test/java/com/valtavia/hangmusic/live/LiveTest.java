/*
 * Drives the live-room, replay and lecturer-hub screens through AppTest's helpers and checks each
 * outcome twice: on screen, and by posting straight to the backend to read balances, follows,
 * comments and room state. List contents are read by binding every adapter position into a fresh
 * holder and joining its TextView texts with '|'. The tests depend on the backend's seeded rooms
 * and accounts: a room on air, a replay that costs points, and users with or without lebi and
 * points. The seeded-room test stops room 1 and then sets it back on air so the viewer tests still
 * find it.
 */
package com.valtavia.hangmusic.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.act.LiveNoticeAct;
import com.valtavia.hangmusic.live.act.LiveAudienceAct;
import com.valtavia.hangmusic.live.act.LiveLecturerAct;
import com.valtavia.hangmusic.live.act.LivePlayBackAct;
import com.valtavia.hangmusic.live.act.LiveSearchAct;
import com.valtavia.hangmusic.live.tencent.TencentLiveAct3;
import com.valtavia.hangmusic.live.act.LiveTabAct;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct3;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDelegate;
import com.valtavia.hangmusic.main.activity.MainSearchListActivity;
import com.valtavia.hangmusic.main.fragment.SearchLiveFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Live rooms and the lecturer's side, driven through the app's screens. */
public class LiveTest extends AppTest {

    /** Lays a list out and clicks the view {@code child} of item n (the item itself when null). */
    private void tap(String list, int n, String child) { tap((RecyclerView) need(list), n, child); }

    /** The texts of a list's items, each bound by the list's adapter, joined. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String texts(String list) {
        // The list is looked up by id through need() and cast, so a view with that id that is not
        // a RecyclerView fails with a ClassCastException.
        RecyclerView rv = (RecyclerView) need(list);
        RecyclerView.Adapter a = rv.getAdapter();
        StringBuilder b = new StringBuilder();
        // An empty adapter yields an empty string, and contains() checks on it then fail with the
        // empty text as the assertion message.
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position gets a new holder instead of the attached child, so items scrolled off
            // screen or never laid out are included too.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            collectTexts(h.itemView, b);
        }
        return b.toString();
    }

    /**
     * Walks depth-first and adds a view before its descendants, so views land in tree order; the
     * time picker relies on this order to choose wheels by index.
     */
    private static <T extends View> void collect(View v, Class<T> c, List<T> into) {
        if (c.isInstance(v)) into.add(c.cast(v));
        if (v instanceof android.view.ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), c, into);
    }

    private static void collectTexts(View v, StringBuilder b) {
        // Every TextView subclass is included, EditTexts and Buttons among them. Each text is
        // followed by '|', and the regex in the seeded-room test matches on these separators.
        if (v instanceof TextView t) b.append(t.getText()).append('|');
        if (v instanceof android.view.ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), b);
    }

    /**
     * Switches the pager page, then calls follow() so the new page's views exist before the next
     * lookup.
     */
    private void page(int n) {
        ((ViewPager) need("viewPager")).setCurrentItem(n);
        follow();
    }

    /**
     * Posts the uid and token to the member endpoint and returns data.userinfo. Tests read le_bi
     * and score here before and after an action to measure exactly what it spent.
     */
    private static JSONObject user(JSONObject me) throws Exception {
        return new JSONObject(post("/Member/index", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}")).getJSONObject("data").getJSONObject("userinfo");
    }

    /**
     * Opens the first item of the on-air list and fails with the top activity in the message
     * unless the audience room is showing.
     */
    private void openLiveRoom() {
        start(LiveTabAct.class);
        tap("rv_liveing", 0, "rel_item");
        assertTrue(String.valueOf(top()), top() instanceof TencentLiveAudienceAct3);
    }

    @Test
    public void liveRoomChatAudienceLikeFollow() throws Exception {
        // A fresh account, so the room's chat and audience count involve this user alone.
        JSONObject me = signIn("13900001801");
        start(LiveTabAct.class);
        click("iv_banner"); // the first banner: the room on air opens it
        assertTrue(String.valueOf(top()), top() instanceof TencentLiveAudienceAct3);
        click("tv_send_text");
        type("et_input_message", "老师好");
        click("confirm_btn");
        // The chat line is checked right after confirm, before any clock advance, so it is drawn
        // locally.
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("老师好"));
        advance(2500); // the audience poll
        // After the poll the count is 1, which is this viewer alone.
        assertEquals("当前直播间共 1人", text("tv_people_count"));
        // A room member is built by hand to stand as the sender of the incoming message.
        TRTCLiveRoomDef.TRTCLiveUserInfo fan = new TRTCLiveRoomDef.TRTCLiveUserInfo();
        fan.userId = "77";
        fan.userName = "小王";
        ((TRTCLiveRoomDelegate) top()).onRecvRoomCustomMsg("4", "", fan); // a like from the room
        // The callback is invoked directly on the top activity, as if the room had sent custom
        // message "4" from this sender; the sender's name then has to reach the chat list.
        follow();
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("小王"));
        // Page 1 of the room's pager holds the follow button.
        page(1);
        assertEquals("+ 关注", text("tv_collect"));
        click("tv_collect");
        assertEquals("已关注", text("tv_collect"));
        // Checks the backend as well: the room details for target 1 must now report follow status
        // 1 for this user.
        assertTrue(post("/live_room/details", "{\"type\":\"1\",\"target_id\":\"1\",\"uid\":" + me.getInt("uid") + "}").contains("\"member_follow_status\":1"));
    }

    @Test
    public void liveRoomGiftSpendsLebi() throws Exception {
        JSONObject me = signIn("13800000001"); // has lebi
        // Balance read before opening the room, so the assertion below pins the cost of one first
        // gift at exactly one lebi.
        long before = user(me).getLong("le_bi");
        openLiveRoom();
        click("iv_gift");
        tap("recyclerView", 0, "ll_root"); // the first gift in the dialog (topmost window)
        click("btn_send");
        assertEquals(before - 1, user(me).getLong("le_bi"));
        back(); // the gift dialog
        // Once the dialog closes, the chat shows the sent-gift line: one of the first gift.
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("送出了 1 个 鲜花"));
    }

    @Test
    public void agoraRoomFromSearchRelaysChat() throws Exception {
        signIn("13900001802");
        start(new Intent(app(), MainSearchListActivity.class).putExtra("keywords", "手碟"));
        ((XTabLayout) need("xTabLayout")).getTabAt(4).select(); // 直播
        follow();
        // The list is looked up in the search fragment's own view, so the id resolves inside that
        // page.
        tap(fragment(SearchLiveFragment.class).requireView().findViewById(id("recycler_order")), 0, "tv_join");
        assertTrue(String.valueOf(top()), top() instanceof LiveAudienceAct);
        type("et_send_content", "大家好");
        click("iv_send");
        // Real time is used here, not the simulated clock: up to 20 × 100 ms, with follow() each
        // round, waiting for the message to come back through the relay.
        for (int i = 0; i < 20 && !texts("recyclerView").contains("大家好"); i++) { Thread.sleep(100); follow(); } // no local echo: it comes back through the relay
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("大家好"));
        // The simulated clock advances up to 80 s, one second at a time, until the audience count
        // shows this viewer.
        for (int i = 0; i < 80 && !text("tv_people_count").contains("1人"); i++) advance(1000);
        assertEquals("当前直播间共 1人", text("tv_people_count"));
        // The count URL is built from the room number while the activity is still on top; finish()
        // removes it below.
        String count = HttpUrls.LIVE_URL.LIVE_ONLINE_NUM_URL + "/app/" + ((LiveAudienceAct) top()).getRoomNumber();
        top().finish();
        follow();
        // Polls for up to 5 s of real time, since the server sees the disconnect only after the
        // activity has finished.
        for (int i = 0; i < 50 && !get(count).contains("\"audience_total\":0"); i++) Thread.sleep(100);
        assertTrue(get(count), get(count).contains("\"audience_total\":0")); // leaving closes the room's chat connection
    }

    @Test
    public void replayAsksForPointsThenCommentsAndFavourite() throws Exception {
        JSONObject me = signIn("13800000001"); // has 100 points
        // Baseline score, so the later assertions measure exactly 10 points per paid replay.
        long points = user(me).getLong("score");
        start(new Intent(app(), LiveSearchAct.class).putExtra("keywords", "林老师")); // the 直播 tab lists the room on air alone
        // Search for the lecturer lists the room on air but must not list the replay.
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("手碟基础直播课") && !texts("recyclerView").contains("即兴演奏回放"));
        start(LiveTabAct.class);
        click("tv_playback_more"); // 所有回放: the replays alone
        // The replay list is the reverse: the replay is shown and the room on air is absent.
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("即兴演奏回放") && !texts("recyclerView").contains("手碟基础直播课"));
        top().finish();
        follow();
        tap("rv_lived", 0, "rel_item");
        // The confirm dialog names the 10-point price before anything is charged.
        assertEquals("观看回放会消耗10积分，是否继续？", text("tv_score"));
        click("tv_confirm");
        assertTrue(String.valueOf(top()), top() instanceof LivePlayBackAct);
        assertEquals(points - 10, user(me).getLong("score"));
        click("iv_collect"); // before commenting: each comment has one too
        // The favourite must appear in collect list type 4 as id 2, the replay's id.
        assertTrue(post("/Product/collect_list", "{\"collect_type\":4,\"page\":1,\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}").contains("\"id\":2"));
        type("et_send_content", "好回放");
        click("iv_send");
        assertEquals("共1条评论", text("tv_total_count"));
        tap("recyclerView", 0, "evaluate_layout"); // like it
        assertTrue(String.valueOf(top()), top() instanceof LivePlayBackAct);
        // The like is checked on the backend: the comment on replay 2 (type 5) has click_count 1.
        assertTrue(post("/Comment/comment_list", "{\"return_id\":\"2\",\"type\":5,\"pj_type\":0,\"page\":1}").contains("\"click_count\":1"));
        tap("recyclerView", 0, "iv_del");
        // Deleting the only comment brings the total back to zero.
        assertEquals("共0条评论", text("tv_total_count"));
        advance(500); // it plays a while
        top().finish();
        follow();
        tap("rv_lived", 0, "rel_item");
        click("tv_confirm"); // the list on screen keeps its first answer, so it asks again
        assertTrue(String.valueOf(top()), top() instanceof LivePlayBackAct);
        // Opening the same replay again leaves the score at its first deduction.
        assertEquals(points - 10, user(me).getLong("score")); // paid once
    }

    /** The lecturer hub (LecturerApplySuccessFragment) as the user centre opens it for a lecturer. */
    private JSONObject lecturer() throws Exception {
        // Signs in as the seeded lecturer account and opens the hub with is_teacher set to 1. The
        // returned object carries uid and token for backend checks.
        JSONObject me = signIn("13800000018");
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 1).putExtra("header_url", "").putExtra("user_name", "陈老师"));
        return me;
    }

    private <T extends Fragment> T fragment(Class<T> c) {
        // Returns the first fragment of that class held by the top activity's support fragment
        // manager. Nested child fragments are not searched, and an AssertionError names the class
        // when none matches.
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    @Test
    public void lecturerApplicationWithPhotosThenResult() throws Exception {
        signIn("13900001807");
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 0));
        click("tv_submit");
        // Validation runs in field order: the name comes first, while the other fields are still
        // empty.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type("et_username", "张三");
        type("et_address", "杭州");
        type("et_id_code", "330106199001010011");
        type("et_fierce", "手碟");
        click("tv_submit");
        // With all four text fields filled, the next check is the ID front photo.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        LocalMedia m = photo();
        // Camera permission is granted up front so tapping a slot opens the source dialog, not a
        // permission request.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        // The four photo slots each take the same picture through the gallery.
        for (String slot : new String[] {"iv_id_code_pos", "iv_id_code_sid", "iv_renzheng_pos", "iv_renzheng_sid"}) {
            click(slot); // the camera / gallery dialog
            click("tv_to_depository"); // 相册: the gallery opens and hands back a picture
            assertTrue(String.valueOf(top()), top() instanceof PictureSelectorActivity);
            // The result is set before finish() so the hub receives the chosen picture when the
            // selector closes.
            top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
            top().finish();
            follow();
        }
        click("tv_submit");
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A successful submit also closes the hub, leaving no activity on the stack.
        assertTrue(stack.isEmpty());
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 0));
        // Reopened, the hub shows the pending-review status instead of the form.
        assertEquals("您已提交认证申请，请耐心等待", text("tv_status"));
    }

    @Test
    public void lecturerEditsBrief() throws Exception {
        JSONObject me = lecturer();
        click("profile_layout");
        assertEquals("古典吉他讲师。", text("et_content"));
        // An empty brief is refused with the input hint as a toast.
        type("et_content", "");
        click("tv_save");
        assertEquals("输入您的个人简介", ShadowToast.getTextOfLatestToast());
        type("et_content", "古典吉他与手碟讲师。");
        click("tv_save");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LiveLecturerAct);
        // The backend is queried for the saved brief as well.
        assertTrue(post("/Teacher/one_bref", "{\"type\":\"1\",\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}").contains("古典吉他与手碟讲师。"));
    }

    @Test
    public void lecturerAppliesForALiveSlot() throws Exception {
        lecturer();
        // After recreation the name still shows, taken again from the launch intent.
        recreate();
        assertEquals("陈老师", text("tv_username"));
        click("apply_live");
        assertEquals(View.VISIBLE, need("apply_befor_layout").getVisibility()); // no application yet: the form
        click("tv_apply");
        assertEquals("请选择直播日期", ShadowToast.getTextOfLatestToast());
        click("date_layout");
        // Submitting the date picker unchanged still fills the date, so the next refusal is about
        // the time.
        click("weiutils_picker_submit");
        click("tv_apply");
        assertEquals("请选择直播时间", ShadowToast.getTextOfLatestToast());
        click("time_layout");
        List<NumberPicker> wheels = new ArrayList<>();
        collect(need("weiutils_picker_submit").getRootView(), NumberPicker.class, wheels);
        // Wheels 3 to 5 are the time-of-day wheels; setting them to 0 gives the 00:00:00 asserted
        // below.
        for (NumberPicker w : wheels.subList(3, 6)) w.setValue(0); // a time of day earlier than now, as a later day may have it
        click("weiutils_picker_submit");
        assertEquals("00:00:00", text("tv_time"));
        // Date and time as shown, joined with a space, form the expected application time.
        String slot = text("tv_date") + " " + text("tv_time");
        click("tv_apply");
        assertEquals("当前状态：申请中", text("tv_apply_status"));
        assertEquals("申请时间：" + slot, text("tv_apply_time"));
        recreate();
        // After recreation the application time still shows, so it is read back from the backend.
        assertEquals("申请时间：" + slot, text("tv_apply_time"));
    }

    @Test
    public void lecturerAppliesForRecording() throws Exception {
        lecturer();
        click("apply_record");
        assertEquals("确定提交申请吗？", text("tv_tips"));
        click("tv_confirm");
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        click("apply_record");
        // A second tap shows the duplicate-application warning instead of the confirm text.
        assertEquals("您的录课申请正在审核，请勿重复提交", text("tv_tips"));
    }

    @Test
    public void lecturerGoesLiveThenStops() throws Exception {
        JSONObject me = lecturer();
        // The lecturer's room id comes from the backend, so the gift below goes to this same room.
        int room = new JSONObject(post("/live_room/open_status", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}")).getJSONObject("data").getInt("live_id");
        // The viewer account logs in by password directly against the backend, outside the app's
        // session.
        JSONObject fan = new JSONObject(post("/Account/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}")).getJSONObject("data");
        assertEquals(200, new JSONObject(post("/gift/send_gift", "{\"uid\":1,\"token\":\"" + fan.getString("token") + "\",\"gift_id\":\"1\",\"type\":\"2\",\"return_id\":\"" + room + "\",\"num\":\"1\"}")).getInt("code")); // a gift before this session
        click("open_live");
        assertTrue(String.valueOf(top()), top() instanceof TencentLiveAct3);
        back(); // left before going live: its stop prompt, then it closes
        click("tv_confirm");
        assertTrue(String.valueOf(top()), top() instanceof LiveLecturerAct);
        click("open_live");
        // Reopened after the stop prompt, the room is back at its not-yet-live state.
        assertEquals("开始直播", text("tv_open"));
        click("tv_open");
        assertNotNull(((View) need("et_title").getParent()).getBackground()); // the settings sheet stands on white
        click("tv_confirm");
        // The title is required, and it is checked before the other fields.
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        type("et_title", "吉他夜话");
        type("et_personal_introduction", "陈老师");
        type("et_live_introduction", "古典吉他入门");
        click("noLayout");
        click("tv_confirm");
        assertEquals("结束直播", text("tv_open"));
        // Income starts at zero, so the gift sent before this session is not counted.
        assertEquals("本场直播收入 ￥0", text("tv_live_income"));
        String live = post("/live_room/live_index", "{\"type\":1,\"page\":1,\"keywords\":\"吉他夜话\"}");
        // Exactly one room on air matches the new title.
        assertTrue(live, new JSONObject(live).getJSONObject("data").getJSONArray("live").length() == 1);
        click("tv_open");
        assertEquals("确定关闭直播吗？", text("tv_tips"));
        click("tv_confirm");
        // Stopping closes the room and leaves only the hub on the stack.
        assertTrue(stack.size() == 1 && top() instanceof LiveLecturerAct);
        live = post("/live_room/live_index", "{\"type\":1,\"page\":1,\"keywords\":\"吉他夜话\"}");
        assertEquals(0, new JSONObject(live).getJSONObject("data").getJSONArray("live").length());
        // The ended session then appears in the lecturer's live data.
        assertTrue(post("/live_room/live_data", "{\"type\":\"1\",\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"}").contains("吉他夜话"));
    }

    @Test
    public void lecturerSeesLiveStatistics() throws Exception {
        JSONObject me = signIn("13800000018");
        String auth = "\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"";
        // A whole session is set up through the backend: title, then status 2 and status 3 in
        // turn.
        int live = new JSONObject(post("/live_room/open_status", "{" + auth + "}")).getJSONObject("data").getInt("live_id");
        post("/live_room/set_live", "{" + auth + ",\"live_id\":" + live + ",\"title\":\"周末直播\",\"is_lb\":0}");
        post("/live_room/open_live", "{" + auth + ",\"live_id\":" + live + ",\"status\":\"2\"}");
        post("/live_room/open_live", "{" + auth + ",\"live_id\":" + live + ",\"status\":\"3\"}");
        // Signs in again as the same account and opens the hub over that session.
        lecturer();
        click("live_data");
        assertTrue(text("tv_duration").startsWith("直播总时长："));
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("周末直播"));
        click("tv_year");
        // The year view still lists the session.
        assertTrue(texts("recyclerView"), texts("recyclerView").contains("周末直播"));
    }

    @Test
    public void seededRoomStopsWithTheSessionSinceTheStart() throws Exception { // room 1 is on air from the seed
        JSONObject me = signIn("13800000001");
        // One gift to room 1 from this account, so the income shown below is not zero.
        post("/gift/send_gift", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\",\"gift_id\":\"1\",\"type\":\"2\",\"return_id\":\"1\",\"num\":\"1\"}");
        // The total is read from the same endpoint a viewer uses; the statistics row must show
        // this same figure.
        long total = new JSONObject(post("/live_room/this_total_lebi", "{\"live_id\":1}")).getJSONObject("data").getLong("sum_le_bi"); // what a viewer sees
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 1).putExtra("header_url", "").putExtra("user_name", "林老师"));
        click("open_live");
        back();
        click("tv_confirm");
        click("live_data");
        // Matches the row's joined texts: title, a start time beginning with a four-digit year,
        // then income equal to the total read above.
        assertTrue(texts("recyclerView"), texts("recyclerView").matches("手碟基础直播课\\|开始时间：\\d{4}-.*直播收入：" + total + "乐币\\|.*"));
        // substring(6) drops the six-character label, leaving the minutes as a number.
        assertTrue(text("tv_duration"), Long.parseLong(text("tv_duration").substring(6)) < 60); // minutes since the stand-in began it
        post("/live_room/open_live", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\",\"live_id\":1,\"status\":\"2\"}"); // on air again for the viewers' tests
    }

    @Test
    public void lecturerSeesRecordingStatistics() throws Exception {
        signIn("13800000001");
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 1).putExtra("header_url", "").putExtra("user_name", "林老师"));
        click("record_data");
        // The lecturer's own recordings list includes the seeded course.
        assertTrue(texts("own_record_recycler"), texts("own_record_recycler").contains("手碟零基础入门"));
    }

    @Test
    public void anExpiredLoginIsSignedOut() throws Exception { // its answer (501) has no data
        signIn("13900001811");
        // A token the backend will refuse replaces the signed-in one.
        Share.Companion.saveToken(app(), "expired");
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 0));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Sign-out clears the stored uid to 0.
        assertEquals(0, Share.Companion.getUid(app()));
        // An unknown uid is refused the same way on another screen.
        Share.Companion.saveUid(app(), 999999); // a user the backend doesn't know
        start(new Intent(app(), LiveNoticeAct.class).putExtra("liveId", 1));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Share.Companion.getUid(app()));
    }

    @Test
    public void liveRulesAndRefusals() throws Exception { // gifts without lebi, replay without points, lecturer-only endpoints
        // This account has neither lebi nor points, so every paid action below is refused.
        JSONObject me = signIn("13900001810");
        openLiveRoom();
        click("iv_gift");
        tap("recyclerView", 0, "ll_root");
        click("btn_send");
        assertEquals("乐币不足，请先充值", ShadowToast.getTextOfLatestToast());
        // Closing the room returns to the live tab and its replay list.
        top().finish();
        follow();
        tap("rv_lived", 0, "rel_item");
        click("tv_confirm");
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        advance(600);
        // After the toast, the tab is still on top, so no replay was opened.
        assertTrue(String.valueOf(top()), top() instanceof LiveTabAct);
        // The extra alone opens the hub as a lecturer's, but the backend still refuses both
        // lecturer actions.
        start(new Intent(app(), LiveLecturerAct.class).putExtra("is_teacher", 1)); // the hub as a lecturer would see it
        click("open_live");
        assertEquals("请先成为讲师", ShadowToast.getTextOfLatestToast());
        click("apply_record");
        click("tv_confirm");
        assertEquals("请先成为讲师", ShadowToast.getTextOfLatestToast());
    }
}
