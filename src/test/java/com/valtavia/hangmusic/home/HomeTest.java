/*
 * Checks the home page of MainActivity and the screens its entry list and feature tabs open. Each
 * step taps an item, asserts on the top Activity's simple class name, and leave() finishes that
 * screen so the next tap lands on MainActivity again. A guest reaches CodeActivity where a course
 * needs a login; after signIn and a fresh start the same tap reaches the course. The like test
 * checks both the on-screen counter and the server's record.
 */
package com.valtavia.hangmusic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The home page: MainFragment in MainActivity's first tab. */
public class HomeTest extends HomeBase {

    @Test
    public void browseHomeAndOpenNavEntries() {
        com.valtavia.hangmusic.base.Share.Companion.saveFirst(app(), "11"); // agreed at the first run
        start(MainActivity.class);
        advance(2500); // a while on the page, then back once: the toast says how to leave
        back();
        assertEquals("再按一次退出HangMusic", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Five type entries: positions 3 and 4 are fixed entries, while position 0 is a brand.
        assertEquals(5, count("recycler_main_type"));
        assertEquals(View.VISIBLE, need("hot_layout").getVisibility());
        assertEquals(3, ((ViewGroup) need("filpper")).getChildCount());
        // The assertion needs only a non-empty list, since the count depends on the server's data.
        assertTrue(count("recycler_goods") > 0); // the course tab, selected first
        item("recycler_main_type", 3); // 资料库
        assertEquals("DatabaseIndexActivity", top().getClass().getSimpleName());
        leave();
        item("recycler_main_type", 4); // 星计划
        assertEquals("StartActivity", top().getClass().getSimpleName());
        leave();
        item("recycler_main_type", 0); // a brand: its course list
        assertEquals("CourseListAct", top().getClass().getSimpleName());
    }

    @Test
    public void featureTabsOpenTheirItems() throws Exception {
        start(MainActivity.class);
        item("recycler_goods", 0); // a course needs a login first
        assertEquals("CodeActivity", top().getClass().getSimpleName());
        leave();
        signIn("13900000101");
        // Started again after signIn so the new MainActivity sees the login.
        start(MainActivity.class);
        item("recycler_goods", 0);
        assertEquals("CourseDetailsAct", top().getClass().getSimpleName());
        leave();
        // Switching the tab refills recycler_goods: position 0 then opens videos on tab 1 and
        // goods on tab 2.
        tab(1);
        item("recycler_goods", 0);
        assertEquals("VideoListAct", top().getClass().getSimpleName());
        leave();
        tab(2);
        item("recycler_goods", 0);
        assertEquals("GoodsDetailActivity", top().getClass().getSimpleName());
    }

    @Test
    public void likeAVideoFromTheVideoTab() throws Exception {
        JSONObject me = signIn("13900000102");
        start(MainActivity.class);
        tab(1);
        RecyclerView rv = (RecyclerView) need("recycler_goods");
        // The list is measured and laid out at 480 by 1600 so a holder exists for position 0;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        String before = ((android.widget.TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_start_num"))).getText().toString();
        clickIn("recycler_goods", 0, "image_start");
        String after = ((android.widget.TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_start_num"))).getText().toString();
        // The counter is read from the same row before and after the tap and must rise by exactly
        // one.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(after));
        // The request asks for type 3; the server must list exactly one item, the video just
        // liked.
        String liked = post("/follow/get_follow", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\",\"type\":3}");
        assertEquals(1, new JSONObject(liked).getJSONObject("data").getJSONArray("list").length());
    }
}
