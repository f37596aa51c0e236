/*
 * Checks the message centre and its interaction lists by creating data through the server API as
 * one or two test users, then reading and answering it on the screens. Where two users take part,
 * the second is signed in last and the screens show that user's messages, while me turns the
 * earlier user's JSON into members for that user's API calls. comment posts a comment and finds
 * its id by content on the first page; that id is the pid that replies, likes and deletes refer
 * to.
 */
package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.message.activity.InteractionOrderActivity;
import com.valtavia.hangmusic.user.message.activity.InteractionVideoActivity;
import com.valtavia.hangmusic.user.message.activity.InteractionXingActivity;
import com.valtavia.hangmusic.user.message.activity.MessageMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Messages: categories with counts, system messages and a detail, order messages, interaction replies and likes. */
public class MessagesTest extends AppTest {

    @Test
    public void categoriesThenASystemMessageAndItsDetail() throws Exception {
        // d is the user whose messages the screens show.
        JSONObject d = signIn("13800000201");
        start(MessageMainActivity.class);
        assertEquals("系统消息", text("text_title"));
        // The unread count beside system messages, read before one is opened.
        String count = text("text_count");
        item("recycler_message", 0);
        // Screens are matched by class name as a string.
        assertEquals("MessageSystemActivity", top().getClass().getSimpleName());
        String title = text("own_message_title");
        item("recycler_message", 0);
        assertEquals("SystemDetailActivity", top().getClass().getSimpleName());
        assertEquals(title, text("text_title"));
        back(); back();
        JSONObject cat = new JSONObject(post("/Culture/msg_type_list", "{" + me(d) + "}")).getJSONArray("data").getJSONObject(0);
        // Strips non-digits from the shown count and expects the server's count to be one lower
        // after a message was opened, so a shown 3 must leave 2.
        assertEquals(Integer.parseInt(count.replaceAll("\\D", "")) - 1, cat.getInt("count"));
    }

    @Test
    public void aReplyToMyPostCommentIsAnsweredInline() throws Exception {
        // B signs in first only to get its member string; A, signed in last, is the user whose
        // interactions are shown.
        String meB = me(signIn("13800000203"));
        JSONObject a = signIn("13800000202");
        // A comments on post 1 (type 2), then B replies to it with A's uid as reply_uid.
        String pid = comment(me(a), 2, "1", "好帖A");
        post("/Comment/add_reply", "{" + meB + ",\"pid\":\"" + pid + "\",\"reply_uid\":\"" + a.getInt("uid") + "\",\"content\":\"谢谢B\"}");
        start(InteractionXingActivity.class);
        assertEquals("谢谢B", text("text_content"));
        click("text_replay");
        // An empty inline reply is refused.
        click("text_replay1");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type("edit_replay_content1", "不客气A");
        click("text_replay1");
        // B's type 4 system messages must now include A's answer.
        assertTrue(post("/Culture/system_msg", "{" + meB + ",\"type\":\"4\",\"page\":\"1\"}").contains("不客气A"));
    }

    @Test
    public void orderMessagesOpenTheGoodsOrTheCourse() throws Exception {
        String me = me(signIn("13800000204"));
        // An address is added first because the goods order takes an address id from the list.
        post("/Address/add_address", "{" + me + ",\"username\":\"张三\",\"mobile\":\"13800000204\",\"address\":\"路1号\",\"province_id\":\"330000\",\"city_id\":\"330100\",\"county_id\":\"330106\"}");
        Object addr = new JSONObject(post("/Address/lists", "{" + me + "}")).getJSONArray("data").getJSONObject(0).get("id");
        post("/Order/add_order", "{" + me + ",\"address_json\":{\"id\":" + addr + "},\"product_info\":[{\"product_id\":2,\"gg_id\":201,\"num\":1}]}");
        post("/Courseorder/add_order", "{" + me + ",\"course_id\":\"2\"}");
        start(com.valtavia.hangmusic.activity.MainActivity.class);
        click("bottom_person");
        assertEquals("3", text("text_user_message")); // the welcome and the two orders, unread
        click("text_user_message");
        // Row 1 of the categories; inside, the course order is row 0 and the goods order row 1, as
        // the course order was placed later.
        item("recycler_message", 1); // 订单消息
        assertEquals("课程订单消息", text("own_message_title")); // the newest first
        item("recycler_message", 1);
        assertEquals("GoodsDetailActivity", top().getClass().getSimpleName());
        assertEquals("C Major 12音手碟", text("text_goods_title")); // the goods, not its order
        back();
        item("recycler_message", 0);
        assertEquals("CourseDetailsAct", top().getClass().getSimpleName());
        assertEquals("《天空之城》手碟教学", text("tv_course_title"));
        back(); back(); back();
        // Only the welcome stays unread after both order messages were opened.
        assertEquals("1", text("text_user_message")); // the orders read
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repliesAndLikesOnMyGoodsAndVideoComments() throws Exception { // system message types 3 (goods) and 5 (video)
        String meB = me(signIn("13800000206"));
        JSONObject a = signIn("13800000205");
        // Each case gives the comment type, the return id, the screen to open, and the system
        // message type B checks.
        Object[][] cases = {{1, "4", InteractionOrderActivity.class, 3}, {4, "1", InteractionVideoActivity.class, 5}};
        for (Object[] k : cases) {
            String pid = comment(me(a), (int) k[0], (String) k[1], "评论" + k[0]);
            post("/Comment/add_reply", "{" + meB + ",\"pid\":\"" + pid + "\",\"reply_uid\":\"" + a.getInt("uid") + "\",\"content\":\"回复" + k[0] + "\"}");
            // B also likes A's comment, which the likes tab must show.
            post("/Product/add_click_list", "{" + meB + ",\"return_id\":\"" + pid + "\"}");
            // k[2] holds an activity class, hence the unchecked cast.
            start((Class<? extends android.app.Activity>) k[2]);
            assertEquals("回复" + k[0], text("text_content"));
            assertEquals("评论" + k[0], text("text_content1"));
            click("text_replay");
            type("edit_replay_content1", "谢谢" + k[0]);
            click("text_replay1");
            assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
            assertTrue(post("/Culture/system_msg", "{" + meB + ",\"type\":\"" + k[3] + "\",\"page\":\"1\"}").contains("谢谢" + k[0]));
            click("text_zan_interaction");
            assertEquals("赞了你的评价", text("text_content"));
            assertEquals("评论" + k[0], text("text_content1"));
            // Closes the screen before the next case opens its own.
            back();
        }
    }

    @Test
    public void emptyListsAndAReplyTheServerRefuses() throws Exception {
        String meB = me(signIn("13800000208"));
        JSONObject a = signIn("13800000207");
        start(InteractionVideoActivity.class);
        // A user with no interactions sees the empty view on both tabs.
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        click("text_zan_interaction");
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
        back();
        String pid = comment(me(a), 4, "1", "将删的评论");
        post("/Comment/add_reply", "{" + meB + ",\"pid\":\"" + pid + "\",\"reply_uid\":\"" + a.getInt("uid") + "\",\"content\":\"回复它\"}");
        start(InteractionVideoActivity.class);
        post("/Comment/delmy_comment", "{" + me(a) + ",\"comment_id\":\"" + pid + "\"}"); // deleted while the list shows it
        click("text_replay");
        type("edit_replay_content1", "太迟了");
        click("text_replay1");
        // The server's refusal reaches the user as a toast with its message.
        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
    }

    private static String me(JSONObject u) throws Exception {
        // uid and token as quoted string members, unlike ShopTest's auth, which sends uid as a
        // number.
        return "\"uid\":\"" + u.getInt("uid") + "\",\"token\":\"" + u.getString("token") + "\"";
    }

    /** Comments as the user on a goods (type 1), post (2) or video (4) and returns the comment's id. */
    private static String comment(String me, int type, String on, String content) throws Exception {
        // The same type and return_id members pick the list the new comment appears in.
        String t = "\"type\":\"" + type + "\",\"return_id\":\"" + on + "\"";
        post("/Comment/add_one_comment", "{" + me + "," + t + ",\"content\":\"" + content + "\"}");
        JSONArray list = new JSONObject(post("/Comment/comment_list", "{" + t + ",\"page\":\"1\"}")).getJSONObject("data").getJSONArray("list");
        // Matches by content, so callers pass text unique on that first page; the first match
        // wins.
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optString("content").equals(content)) return list.getJSONObject(i).optString("id");
        // Fails the test when the comment is not on page 1.
        throw new AssertionError("no comment " + content);
    }
}
