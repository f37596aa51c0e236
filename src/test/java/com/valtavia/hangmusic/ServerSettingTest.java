package com.valtavia.hangmusic;

import static org.junit.Assert.assertEquals;

import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base_java.HttpUrls;

import org.junit.Test;

/** The app reaches its backend through the "app.server" setting (read once, when Config loads). */
public class ServerSettingTest {

    @Test
    public void everyPathFollowsTheServerSetting() {
        System.setProperty("app.server", "http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/app", HttpUrls.BASE_URL);
        assertEquals("http://127.0.0.1:1", HttpUrls.BASE_IMG_URL);
        assertEquals("http://127.0.0.1:1/app/Account/auth_info", Config.Companion.getGET_DATE_URL());
    }
}
