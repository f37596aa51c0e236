/*
 * Exercises the global search from MainActivity's search bar through to its result screen. The
 * result tabs are fragments of MainSearchListActivity. list finds the fragment whose simple class
 * name matches among the top activity's fragments and returns its recycler_order, and results
 * counts that list's items. The tests check hot words, liking a result, clearing the search
 * history on screen and on the server, and refusing an emptied field.
 */
package com.valtavia.hangmusic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The global search: hot words, history, the six result tabs. */
public class SearchTest extends HomeBase {

    /** The number of results a result tab's fragment lists. */
    private int results(String fragment) {
        // Only the adapter's item count is read, so rows need not be laid out.
        return list(fragment).getAdapter().getItemCount();
    }

    /** A result tab's list. */
    private RecyclerView list(String fragment) {
        // The first fragment with that simple class name wins. requireView throws
        // IllegalStateException if the fragment has no view.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().equals(fragment))
                return f.requireView().findViewById(id("recycler_order"));
        // Reached when no attached fragment has that name.
        throw new AssertionError("no tab " + fragment);
    }

    @Test
    public void searchByHotWordThenClearHistory() throws Exception {
        JSONObject me = signIn("13900000201");
        start(MainActivity.class);
        click("linear_main_search");
        assertEquals("MainSearchActivity", top().getClass().getSimpleName());
        // Three hot words are listed; tapping one searches with it and puts it in edit_search.
        assertEquals(3, count("recycler_hot"));
        item("recycler_hot", 1); // 手碟
        assertEquals("MainSearchListActivity", top().getClass().getSimpleName());
        assertEquals("手碟", text("edit_search"));
        assertTrue(results("SearchCourseFragment") > 0);
        tab(1); // 视频: like the first one
        RecyclerView videos = list("SearchVideoFragment");
        // The counter is read before the tap; after it, the toast reports success and the same row
        // shows one more.
        int likes = Integer.parseInt(String.valueOf(((TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_start_num"))).getText()));
        tap(videos, 0, "image_start");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), ((TextView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_start_num"))).getText().toString());
        // Tabs are chosen by position in xTabLayout: 5 lists goods and 3 lists sheets.
        tab(5);
        assertTrue(results("SearchGoodsFragment") > 0);
        tab(3);
        assertEquals(0, results("SearchDatabaseFragment")); // no sheet has it in its title
        leave();
        // Two leaves return to MainActivity, so the search page opens afresh and shows one history
        // entry, the word searched.
        leave();
        click("linear_main_search");
        assertEquals(1, ((ViewGroup) need("hotSearch")).getChildCount());
        click("text_search_clear");
        assertEquals(0, ((ViewGroup) need("hotSearch")).getChildCount());
        // After clearing, the server's history for this uid must be empty too.
        String hist = post("/bar_member/histroy_search", "{\"uid\":" + me.getInt("uid") + "}");
        assertEquals(0, new JSONObject(hist).getJSONArray("data").length());
    }

    @Test
    public void searchWithEmptyWordsIsRefused() throws Exception {
        signIn("13900000202");
        start(MainActivity.class);
        click("linear_main_search");
        item("recycler_hot", 1);
        // The field is emptied after the hot-word search, and the submit is refused, leaving the
        // result screen on top.
        type("edit_search", "");
        click("text_main_search");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(top().getClass().getSimpleName().equals("MainSearchListActivity"));
    }
}
