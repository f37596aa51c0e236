/*
 * Covers the music library reached through DatabaseIndexActivity: browsing by category,
 * favouriting a sheet, and downloading with points. Each test signs a user in and acts on screen.
 * It then checks the server side through listed, which counts what the user has collected or
 * downloaded. Download results depend on the user's point balance, and the label on the detail
 * screen shows whether the download went through.
 */
package com.valtavia.hangmusic.home;

import static org.junit.Assert.assertEquals;

import com.valtavia.hangmusic.main.database.activity.DatabaseIndexActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The music library. */
public class MusicTest extends HomeBase {

    /**
     * Posts uid and token with collect_type 3 and page 1, then returns the length of the array
     * under data. getJSONArray throws JSONException when data is absent or not an array, which
     * fails the test.
     */
    private static int listed(String path, JSONObject me) throws Exception {
        String r = post(path, "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\",\"collect_type\":3,\"page\":1}");
        return new JSONObject(r).getJSONArray("data").length();
    }

    @Test
    public void browseByCategoryPreviewAndFavourite() throws Exception {
        JSONObject me = signIn("13900000301");
        start(DatabaseIndexActivity.class);
        assertEquals(2, count("recycler_database"));
        tab(1); // 流行, its first sub-category 华语 chosen
        assertEquals(1, count("recycler_class_type"));
        // With 华语 chosen, a single sheet is listed and its title opens on tap.
        assertEquals(1, count("recycler_database"));
        item("recycler_database", 0);
        assertEquals("天空之城", text("text_music_title"));
        click("image_database_collection");
        // The favourite tap is checked on the server: the user's collect list now holds one entry.
        assertEquals(1, listed("/Product/collect_list", me));
        click("image_collection"); // my favourites
        assertEquals("DatabaseCollectionActivity", top().getClass().getSimpleName());
        assertEquals(1, count("recycler_database"));
    }

    @Test
    public void openDetailAndDownloadWithPoints() throws Exception {
        JSONObject me = signIn("13800000001"); // has 100 points
        start(DatabaseIndexActivity.class);
        clickIn("recycler_database", 0, "image_right");
        assertEquals("DatabaseDetailActivity", top().getClass().getSimpleName());
        // Before paying, the label offers the price. Afterwards it reads 已下载, and the server lists
        // one download.
        assertEquals("下载仅需10积分或20乐币", text("text_music_count"));
        click("text_music_count");
        click("text_down_sure");
        if (view("tv_confirm") != null) click("tv_confirm"); // not on Wi-Fi: go on
        assertEquals("已下载", text("text_music_count"));
        assertEquals(1, listed("/Music/down_list", me));
        leave();
        click("image_database_down"); // my downloads
        assertEquals("DatabaseDownActivity", top().getClass().getSimpleName());
        assertEquals(1, count("recycler_database"));
    }

    @Test
    public void downloadWithoutEnoughPointsIsNotRecorded() throws Exception {
        JSONObject me = signIn("13900000302"); // no points
        start(DatabaseIndexActivity.class);
        clickIn("recycler_database", 0, "image_right");
        click("text_music_count");
        click("text_down_sure");
        if (view("tv_confirm") != null) click("tv_confirm"); // not on Wi-Fi: go on
        // With no points the label still offers the price, and the server has recorded nothing.
        assertEquals("下载仅需10积分或20乐币", text("text_music_count"));
        assertEquals(0, listed("/Music/down_list", me));
    }
}
