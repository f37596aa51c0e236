/*
 * Drives MainActivity's top bar, banners and "+" menu through the helpers in HomeBase. Each test
 * starts the activity, taps views by id name, and lets the next Activity open. It then asserts on
 * the top Activity's simple class name, an intent extra or a label's text. State carried between
 * steps belongs to the app: the district list kept through Share, the user given by signIn, and
 * the permissions granted beforehand or asked for during a test.
 */
package com.valtavia.hangmusic.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.main.activity.ScanAct;

import org.junit.Test;

/** The home page's city label, banner, and "+" entries. */
public class HomeEntriesTest extends HomeBase {

    @Test
    public void chooseACityFromTheCachedDistricts() {
        // Location is granted before the start, so tapping the city label opens the chooser at
        // once, with no request to answer as at the end of plusEntriesOpenMessagesCoursesAndScan.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Share.Companion.setList(app(), "[\"西湖区\",\"拱墅区\"]"); // what an earlier district search kept
        start(MainActivity.class);
        click("text_main_city");
        assertEquals("ChooseCityActivity", top().getClass().getSimpleName());
        // The chooser lists one row per district in the list set above. Position 1 is the second,
        // 拱墅区, and picking it closes the chooser and writes it into the label.
        assertEquals(2, count("chooseCityRecycler"));
        item("chooseCityRecycler", 1);
        assertEquals("MainActivity", top().getClass().getSimpleName());
        assertEquals("拱墅区", text("text_main_city"));
        click("text_main_city");
        // tv2 sits outside the district list, so a hot city replaces the district just chosen.
        click("tv2"); // a hot city
        assertEquals("上海", text("text_main_city"));
    }

    @Test
    public void bannerOpensItsTarget() throws Exception {
        start(MainActivity.class);
        click("iv_banner"); // the first banner: the star plan
        assertEquals("StartActivity", top().getClass().getSimpleName());
        leave();
        // The banner's own timer moves it on in virtual time. The item call still taps adapter
        // position 1, whatever page is current.
        advance(6000); // auto play has made page 2 current (its turn undrawn)
        item("xbanner", 1); // the second banner: its goods
        assertEquals("GoodsDetailActivity", top().getClass().getSimpleName());
        assertEquals("1", top().getIntent().getStringExtra("product_id"));
        leave();
        click("bottom_course");
        // On the course page the click listener sits on an ancestor of iv_banner, so the loop
        // climbs parents until it reaches a view that handles clicks.
        View page = need("mBanner").findViewById(id("iv_banner")); // the course page's banner: its course
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        page.performClick();
        follow();
        assertEquals("CourseDetailsAct", top().getClass().getSimpleName());
        leave();
        click("bottom_shop");
        // The shop banner is looked up inside ShopFragment's own view, found among MainActivity's
        // fragments, rather than by id over the whole screen.
        for (androidx.fragment.app.Fragment f : ((MainActivity) top()).getSupportFragmentManager().getFragments()) // the shop page's banner: a web page the server serves
            if (f instanceof com.valtavia.hangmusic.shop.fragment.ShopFragment) page = f.requireView().findViewById(id("xbanner")).findViewById(id("iv_banner"));
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        page.performClick();
        follow();
        assertEquals("WebviewActivity", top().getClass().getSimpleName());
        // The page at the intent's url is fetched and its body must name 手碟节.
        assertTrue(get(top().getIntent().getStringExtra("url")).contains("手碟节"));
    }

    @Test
    public void plusEntriesOpenMessagesCoursesAndScan() throws Exception {
        // Tapping 我的课程 as a guest leads to CodeActivity rather than the course list.
        start(MainActivity.class); // a guest: 我的课程 asks for a login
        click("image_main_add");
        click("course_layout");
        assertEquals("CodeActivity", top().getClass().getSimpleName());
        closeAll();
        // closeAll before signIn, then a fresh start, so MainActivity is built again for the
        // signed-in user.
        signIn("13900000501");
        Share.Companion.setList(app(), "[\"西湖区\",\"拱墅区\"]");
        start(MainActivity.class);
        click("image_main_add");
        click("linear_main_message");
        assertEquals("MessageMainActivity", top().getClass().getSimpleName());
        leave();
        click("image_main_add");
        click("course_layout");
        assertEquals("CourseMineAct", top().getClass().getSimpleName());
        leave();
        click("image_main_add");
        click("scan_layout");
        // allow answers the pending request and returns what was asked for, here the camera alone;
        // follow then lets ScanAct open.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, allow());
        follow();
        assertEquals("ScanAct", top().getClass().getSimpleName());
        ((ScanAct) top()).onScanQRCodeSuccess("http://127.0.0.1/x"); // what the camera read
        follow();
        assertEquals("WebviewActivity", top().getClass().getSimpleName());
        leave();
        click("text_main_city"); // a second request, after the camera's
        // This test never grants location, so the chooser only appears after the request is
        // answered and followed.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, allow());
        follow();
        assertEquals("ChooseCityActivity", top().getClass().getSimpleName());
    }
}
