package com.valtavia.hangmusic.user;

import static org.junit.Assert.assertEquals;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.user.message.activity.MessageMainActivity;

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
}
