package com.valtavia.hangmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavia.hangmusic.base_java.HttpUrls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;

/** The app's own request body (HttpUrls.getRequestBody, all values strings) reaches the backend at Config.IP. */
public class BackendTest extends AppTest {

    @Test
    public void theAppsRequestBodyGetsTheRuleText() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        Request req = new Request.Builder().url(HttpUrls.OTHER_URL.COURSE_CREDIT_RULE_URL).post(HttpUrls.getRequestBody(map)).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            JSONObject o = new JSONObject(r.body().string());
            assertEquals(200, o.getInt("code"));
            assertTrue(o.getJSONObject("data").getString("content").contains("学分"));
        }
        assertTrue(HttpUrls.BASE_URL.startsWith("http://127.0.0.1:"));
    }
}
