package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.message.activity.MessageMainActivity;

import com.valtavia.hangmusic.user.message.activity.InteractionXingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Messages F1-F2: categories with counts, system messages and a message's detail. */
public class MessagesTest extends AppTest {

    @Test
    public void categoriesThenASystemMessageAndItsDetail() throws Exception {
        JSONObject d = signIn("13800000201");
        start(MessageMainActivity.class);
        assertEquals("系统消息", text("text_title"));
        String count = text("text_count");
        item("recycler_message", 0);
        assertEquals("MessageSystemActivity", top().getClass().getSimpleName());
        String title = text("own_message_title");
        item("recycler_message", 0);
        assertEquals("SystemDetailActivity", top().getClass().getSimpleName());
        assertEquals(title, text("text_title"));
        back(); back();
        JSONObject cat = new JSONObject(post("/Culture/msg_type_list", "{\"uid\":\"" + d.getInt("uid") + "\",\"token\":\"" + d.getString("token") + "\"}"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(Integer.parseInt(count.replaceAll("\\D", "")) - 1, cat.getInt("count"));
    }

    @Test
    public void aReplyToMyPostCommentIsAnsweredInline() throws Exception {
        JSONObject b = signIn("13800000203");
        JSONObject a = signIn("13800000202");
        String meA = "\"uid\":\"" + a.getInt("uid") + "\",\"token\":\"" + a.getString("token") + "\"";
        String meB = "\"uid\":\"" + b.getInt("uid") + "\",\"token\":\"" + b.getString("token") + "\"";
        post("/Comment/add_one_comment", "{" + meA + ",\"type\":\"2\",\"return_id\":\"1\",\"content\":\"好帖A\"}");
        JSONArray list = new JSONObject(post("/Comment/comment_list", "{\"type\":\"2\",\"return_id\":\"1\",\"page\":\"1\"}")).getJSONObject("data").getJSONArray("list");
        String pid = "";
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optString("content").equals("好帖A")) pid = list.getJSONObject(i).optString("id");
        post("/Comment/add_reply", "{" + meB + ",\"pid\":\"" + pid + "\",\"reply_uid\":\"" + a.getInt("uid") + "\",\"content\":\"谢谢B\"}");
        start(InteractionXingActivity.class);
        assertEquals("谢谢B", text("text_content"));
        click("text_replay");
        click("text_replay1");
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type("edit_replay_content1", "不客气A");
        click("text_replay1");
        assertTrue(post("/Culture/system_msg", "{" + meB + ",\"type\":\"4\",\"page\":\"1\"}").contains("不客气A"));
    }

    @Test
    public void anOrderMessageOpensItsCourse() throws Exception {
        JSONObject a = signIn("13800000204");
        post("/Courseorder/add_order", "{\"uid\":\"" + a.getInt("uid") + "\",\"token\":\"" + a.getString("token") + "\",\"course_id\":\"2\"}");
        start(com.valtavia.hangmusic.user.message.activity.MessageOrderActivity.class);
        assertEquals("课程订单消息", text("own_message_title"));
        // the course screen itself belongs to the course area: check the Intent the row starts
        ((androidx.recyclerview.widget.RecyclerView) need("recycler_message")).findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent i = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals("com.valtavia.hangmusic.course.act.CourseDetailsAct", i.getComponent().getClassName());
        assertEquals(2, i.getExtras().getInt("cId"));
    }
}
