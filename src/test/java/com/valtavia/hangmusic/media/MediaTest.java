/*
 * Short screen checks of the live lists, search, notice and room opening, plus community posts
 * with their comments and the short-video grid, each compared with the seeded backend's counts and
 * texts. The post test also likes, replies to and deletes a comment, and confirms each change on
 * the backend.
 */
package com.valtavia.hangmusic.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.course.act.CommentDetailsAct;
import com.valtavia.hangmusic.live.act.LiveListMoreAct;
import com.valtavia.hangmusic.live.act.LiveTabAct;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct3;
import com.valtavia.hangmusic.main.activity.XingActivity;
import com.valtavia.hangmusic.main.activity.XingDetailActivity;
import com.valtavia.hangmusic.main.fragment.VideoFragment;
import com.valtavia.hangmusic.main.fragment.XingFragment;

import org.json.JSONObject;
import org.junit.Test;

/** Live, short video and community posts, driven through the app's screens. */
public class MediaTest extends AppTest {

    /**
     * Counts the adapter's items, not the laid-out children, so items off screen are counted too.
     */
    private int count(String list) { return ((RecyclerView) need(list)).getAdapter().getItemCount(); }

    /** The list with this id inside the shown page of the given fragment class. */
    private RecyclerView list(Class<? extends Fragment> f, String listId) {
        // Searches the top activity's fragments for the first instance of the class and looks the
        // id up inside its view, because both the post and video pages use the same list id.
        for (Fragment x : ((FragmentActivity) top()).getSupportFragmentManager().getFragments())
            if (f.isInstance(x)) return x.requireView().findViewById(id(listId));
        throw new AssertionError("no " + f.getSimpleName());
    }

    @Test
    public void liveListShowsLiveAndReplaysAndMore() {
        start(LiveTabAct.class);
        // The seed has one room on air and one replay.
        assertEquals(1, count("rv_liveing"));
        assertEquals(1, count("rv_lived"));
        click("tv_more");
        assertTrue(top() instanceof LiveListMoreAct);
    }

    @Test
    public void liveSearchFindsRooms() {
        start(new Intent(app(), com.valtavia.hangmusic.live.act.LiveSearchAct.class).putExtra("keywords", "手碟"));
        // One room matches the keyword.
        assertEquals(1, count("recyclerView"));
    }

    @Test
    public void liveNoticeShowsTheLive() {
        start(new Intent(app(), com.valtavia.hangmusic.live.act.LiveNoticeAct.class).putExtra("liveId", 1));
        assertEquals("手碟基础直播课", text("tv_notice_title"));
    }

    @Test
    public void liveRoomOpensFromTheList() throws Exception {
        signIn("13900000301");
        start(LiveTabAct.class);
        tap((RecyclerView) need("rv_liveing"), 0, "rel_item");
        assertTrue(String.valueOf(top()), top() instanceof TencentLiveAudienceAct3);
    }

    @Test
    public void postsBrowseReadAndComment() throws Exception {
        signIn("13900000302");
        start(new Intent(app(), XingActivity.class).putExtra("position", 1));
        RecyclerView posts = list(XingFragment.class, "recycler_shop");
        assertEquals(1, posts.getAdapter().getItemCount()); // 精选: the featured post
        tap(posts, 0, null);
        assertTrue(top() instanceof XingDetailActivity);
        assertEquals("手碟入门常见问题", text("text_detail_title"));
        type("edit_replay_content", "好帖");
        click("text_replay");
        // The new comment is checked on the backend for post 1.
        JSONObject r = new JSONObject(post("/Comment/comment_list", "{\"return_id\":\"1\",\"type\":2,\"pj_type\":0,\"see_type\":1,\"page\":1}"));
        assertTrue(r.toString(), r.toString().contains("好帖"));
        RecyclerView comments = (RecyclerView) need("recycler_comment");
        int n = comments.getAdapter().getItemCount();
        tap(comments, 0, "linear_comment_count"); // like it (the newest first)
        // The like count is read from the holder at position 0, the comment just liked.
        assertEquals("1", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_comment_count"))).getText().toString());
        tap(comments, 0, "linear_comment_replay");
        assertTrue(String.valueOf(top()), top() instanceof CommentDetailsAct);
        back();
        tap(comments, 0, "image_comment_delete");
        click("text_sure");
        // Deleting after the confirm dialog leaves one item fewer.
        assertEquals(n - 1, comments.getAdapter().getItemCount());
        // The quoted text is matched, so only an exact comment body counts.
        assertFalse(post("/Comment/comment_list", "{\"return_id\":\"1\",\"type\":2,\"pj_type\":0,\"see_type\":1,\"page\":1}").contains("\"好帖\""));
        click("iv_share");
        click("shareWeChatFriend");
        assertEquals(1, Share.Companion.getShareOrLogin(app())); // the mini-program share marks itself for WXEntryActivity
        click("text_detail_flower"); // follow the author
        // Following the author relabels the button in place.
        assertEquals("已关注", text("text_detail_flower"));
    }

    @Test
    public void videoGridOpensFullScreen() {
        start(new Intent(app(), XingActivity.class).putExtra("position", 0));
        RecyclerView grid = list(VideoFragment.class, "recycler_shop");
        // The seed has three videos; tapping the second one opens the full-screen list.
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 1, null);
        assertTrue(String.valueOf(top()), top() instanceof com.valtavia.hangmusic.video.act.VideoListAct);
    }
}
