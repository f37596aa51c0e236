/*
 * Robolectric tests that drive the community screens through their views, then check both what the
 * screens show and what the test server returns through post(). Community, an abstract base on
 * AppTest, holds the shared helpers: it reads the latest toast, finds views inside a page fragment
 * of the top activity, selects tabs, counts list rows, writes temporary media files and hands a
 * gallery picture back to the screen that asked for it. PostsTest writes, drafts, publishes,
 * deletes and searches posts, and checks likes, homepages, fans and follows. Most tests first sign
 * in with a phone number that no other test in this class uses, then reach the screens by intent.
 * A click that opens another screen is followed by follow() before top() is checked.
 */
package com.valtavia.hangmusic.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.valtavia.hangmusic.AppTest;
import com.valtavia.hangmusic.main.activity.DraftsActivity;
import com.valtavia.hangmusic.main.activity.FansActivity;
import com.valtavia.hangmusic.main.activity.FansPersonActivity;
import com.valtavia.hangmusic.main.activity.SearchListActivity;
import com.valtavia.hangmusic.main.activity.XingActivity;
import com.valtavia.hangmusic.main.activity.XingAddActivity;
import com.valtavia.hangmusic.main.activity.XingDetailActivity;
import com.valtavia.hangmusic.main.activity.XingSearchActivity;
import com.valtavia.hangmusic.main.fragment.CollectionFragment;
import com.valtavia.hangmusic.main.fragment.PersonFragment;
import com.valtavia.hangmusic.main.fragment.XingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the community screens' tests (XingActivity's pages, lists, tabs, toasts). */
abstract class Community extends AppTest {

    /**
     * Returns only the newest toast's text, so an assertion made right after an action sees that
     * action's message only if the action showed a toast.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** The view with this id inside the page of the given fragment class (XingActivity's pager). */
    <T extends View> T in(Class<? extends Fragment> f, String id) {
        // Walks the fragments of the top activity's support fragment manager and takes the view
        // from the first fragment that is an instance of f; requireView() throws if that fragment
        // has no view yet.
        for (Fragment x : ((FragmentActivity) top()).getSupportFragmentManager().getFragments())
            if (f.isInstance(x)) return x.requireView().findViewById(id(id));
        // No fragment of that class is attached, so the test fails with the class name in the
        // message.
        throw new AssertionError("no " + f.getSimpleName());
    }

    /**
     * The cast needs an XTabLayout; selecting the tab and then calling follow() lets the new page
     * show before a caller reads its list.
     */
    void tab(View tabs, int n) {
        ((XTabLayout) tabs).getTabAt(n).select();
        // Without this step a caller reading the page's list could still see the previous tab's
        // rows.
        follow();
    }

    /**
     * Counts the adapter's items rather than the laid-out children, so rows scrolled off screen
     * are counted too.
     */
    static int size(RecyclerView rv) { return rv.getAdapter().getItemCount(); }

    /** A file standing for what the camera or recorder wrote. */
    static String file(String ext) throws Exception {
        // The extension is used as the temp file's suffix, so callers pass it with its dot, as
        // ".mp4".
        File f = File.createTempFile("clip", ext);
        // A short fixed header of eight bytes, so the file is not empty when the screens read it.
        Files.write(f.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The path is what VideoTest passes as the key_video_editer_path extra.
        return f.getPath();
    }

    /** The gallery's pick of a picture (PictureSelector answers PictureConfig.CHOOSE_REQUEST). */
    void picked() throws Exception {
        // Calls the top activity's onActivityResult directly with CHOOSE_REQUEST, RESULT_OK and
        // one photo(), as the gallery would, without opening any picker screen.
        shadowOf(top()).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo()))));
        follow();
    }

    /** The photo sheet's one 从相册选择 (the word shown once, as the sheet's other choices): the gallery opens and hands back a picture. */
    void fromGallery() throws Exception {
        // Camera and storage permissions are granted before the sheet is used, so the gallery can
        // open without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last root is taken as the newest window, which is the photo sheet.
        List<View> roots = roots();
        // The sheet's three choices are checked in this order, and only the last one is acted on.
        for (String word : new String[] {"拍照", "取消", "从相册选择"}) {
            ArrayList<View> shown = new ArrayList<>();
            // Searches the newest root only, matching the visible text of its views.
            roots.get(roots.size() - 1).findViewsWithText(shown, word, View.FIND_VIEWS_WITH_TEXT);
            // Hidden views are dropped, so a word only counts if the user could see it.
            shown.removeIf(v -> !v.isShown());
            // Exactly one shown view per word: a missing choice or a repeated one fails with the
            // word as the message.
            assertEquals(word, 1, shown.size());
            // Clicks by the view's resource entry name, because click() takes an id name and not a
            // view.
            if (word.equals("从相册选择")) click(app().getResources().getResourceEntryName(shown.get(0).getId()));
        }
        // The gallery choice must have opened PictureSelectorActivity; the message shows which
        // activity is on top otherwise.
        assertTrue(String.valueOf(top()), top() instanceof PictureSelectorActivity);
        // The result is set on the selector and the selector then finishes, so the result goes
        // back to the screen that started it.
        top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo()))));
        top().finish();
        follow();
    }
}

/** Community posts: writing, drafts, deleting, likes, homepages, follows and search. */
public class PostsTest extends Community {

    /** Writes a post on XingAddActivity: title, one text block, the first section. */
    void fill(String title, String text) {
        // The title and the text block are both typed into the same edit_input dialog and
        // confirmed with toolbar_right_text.
        click("text_xing_title");
        type("edit_input", title);
        click("toolbar_right_text");
        click("text_add_title"); // the "add text" slot
        type("edit_input", text);
        click("toolbar_right_text");
        // Opens the section picker; choosing row 0 closes the pickers, so the post can be
        // submitted.
        click("relative_add_class");
        item("recycler_type", 0); // 演奏交流: no sub-sections, the pickers close
    }

    /**
     * Creates a post straight on the server with one text block and returns the response's "data"
     * object; the tests pass status 1 for a post that shows in the lists and 2 for one that shows
     * among the drafts.
     */
    static JSONObject make(JSONObject me, String title, int cat, int status) throws Exception {
        return new JSONObject(post("/invitation/set_invitation", "{\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token")
                + "\",\"title\":\"" + title + "\",\"category_id\":" + cat + ",\"status\":" + status + ",\"list\":[{\"type\":1,\"content\":\"正文\"}]}")).getJSONObject("data");
    }

    /**
     * The raw response for the first page of one category; tests only check whether a text occurs
     * anywhere in it.
     */
    static String posts(String cat) throws Exception {
        return post("/invitation/get_invitation", "{\"category_id\":\"" + cat + "\",\"type\":1,\"page\":1}");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pictures decode as on a device
    public void writePostSaveDraftPublishDraft() throws Exception {
        // The signed-in account owns the post, the draft and the uploaded photo made below.
        signIn("13900000501");
        // Position 1 opens XingActivity on the page that holds XingFragment.
        start(new Intent(app(), XingActivity.class).putExtra("position", 1));
        in(XingFragment.class, "linear_xing_add").performClick();
        follow();
        assertTrue(top() instanceof XingAddActivity);
        fill("周末聚会", "周六下午西湖边");
        click("linear_add_image"); // a photo block
        fromGallery();
        android.graphics.drawable.Drawable pic = ((android.widget.ImageView) need("image_add_icon")).getDrawable();
        // A decoded picture has a positive intrinsic width; this check depends on the native
        // graphics mode above.
        assertTrue(pic != null && pic.getIntrinsicWidth() > 0); // the picture, decoded and drawn
        assertEquals("周末聚会", text("text_xing_title"));
        assertEquals("演奏交流", text("text_add_class"));
        click("text_xing_submit");
        assertEquals("发布成功", toast());
        assertTrue(top() instanceof XingActivity);
        // The first section picked in fill() is category 1, so the new post must appear in that
        // category's list.
        assertTrue(posts("1").contains("周六下午西湖边"));
        // The photo block's picture was uploaded, and its address on the server starts with SERVER
        // + "/files/up".
        assertTrue(posts("1").contains(SERVER + "/files/up")); // the photo

        in(XingFragment.class, "linear_xing_add").performClick();
        follow();
        fill("草稿里的帖子", "还没写完");
        // Going back from a filled form asks whether to save a draft; text_sure answers yes.
        click("image_back");
        click("text_sure"); // 是否保存到草稿箱？
        assertEquals("已存草稿", toast());
        // A saved draft is kept out of the public list of category 1.
        assertFalse(posts("1").contains("草稿里的帖子"));

        start(DraftsActivity.class);
        // Tab 1 of the drafts screen lists post drafts; its row 0 is the draft just saved.
        tab(need("xTabLayout"), 1); // 星吧
        item("recycler_shop", 0);
        assertTrue(top() instanceof XingDetailActivity);
        // Publishing from the draft's detail screen puts it into category 1's list.
        click("text_submit");
        assertEquals("发布成功", toast());
        assertTrue(posts("1").contains("草稿里的帖子"));
    }

    @Test
    public void deleteMyPost() throws Exception { // (a video: VideoTest.deleteDraftAndMyVideo)
        JSONObject me = signIn("13900000502");
        make(me, "要删掉的帖子", 2, 1);
        start(new Intent(app(), XingActivity.class).putExtra("position", 1));
        // Tab 3 of XingFragment lists category 2, where make() put the post.
        tab(in(XingFragment.class, "xTabLayout"), 3); // 器材讨论
        RecyclerView list = in(XingFragment.class, "recycler_shop");
        // Two rows: the one made above and one post that was already there.
        assertEquals(2, size(list)); // only this test writes to 器材讨论
        // Taps the iv_delete view inside row 0 and confirms the dialog.
        tap(list, 0, "iv_delete");
        click("tv_confirm");
        assertEquals("删除成功", toast());
        // The row count falls from 2 to 1, and the post is gone from the server's list as well.
        assertEquals(1, size(list));
        assertFalse(posts("2").contains("要删掉的帖子"));
    }

    @Test
    public void likedVideosAndPosts() throws Exception {
        JSONObject me = signIn("13900000503");
        // The uid and token fields, spliced into both set_follow bodies below.
        String who = "\"uid\":" + me.getInt("uid") + ",\"token\":\"" + me.getString("token") + "\"";
        // The two set_follow calls, with types 3 and 2, give one like to each of the two lists
        // checked below, so each tab starts with one row.
        post("/follow/set_follow", "{" + who + ",\"type\":3,\"target_id\":2}");
        post("/follow/set_follow", "{" + who + ",\"type\":2,\"target_id\":1}");
        // Position 2 opens the page that holds CollectionFragment.
        start(new Intent(app(), XingActivity.class).putExtra("position", 2));
        RecyclerView list = in(CollectionFragment.class, "recycler_shop");
        assertEquals(1, size(list));
        tap(list, 0, "image_start"); // un-like
        assertEquals("取消点赞", toast());
        // Un-liking removes the row, so the list falls from 1 to 0.
        assertEquals(0, size(list));
        tab(in(CollectionFragment.class, "xTabLayout"), 1); // 赞过的帖子
        // Looked up again after the tab change instead of reusing the first tab's list.
        list = in(CollectionFragment.class, "recycler_shop");
        assertEquals(1, size(list));
        // A null child id taps the row itself, which opens the post's detail.
        tap(list, 0, null);
        assertEquals("手碟入门常见问题", text("text_detail_title"));
    }

    @Test
    public void myHomepageAndDrafts() throws Exception {
        JSONObject fan = signIn("13900000504");
        JSONObject me = signIn("13900000505");
        // The first account follows the second with type 1, so the second has one fan and follows
        // nobody.
        post("/follow/set_follow", "{\"uid\":" + fan.getInt("uid") + ",\"token\":\"" + fan.getString("token") + "\",\"type\":1,\"target_id\":" + me.getInt("uid") + "}");
        make(me, "我的第一帖", 1, 1);
        // One published post and one draft, both in category 1.
        make(me, "我的草稿帖", 1, 2);
        // Position 3 opens the page that holds PersonFragment, the signed-in account's homepage.
        start(new Intent(app(), XingActivity.class).putExtra("position", 3));
        assertEquals(me.getString("username"), ((TextView) in(PersonFragment.class, "text_username")).getText().toString());
        assertEquals("粉丝1", ((TextView) in(PersonFragment.class, "text_person_fans")).getText().toString());
        assertEquals("关注0", ((TextView) in(PersonFragment.class, "text_person_flower")).getText().toString());
        tab(in(PersonFragment.class, "xTabLayout"), 1); // 星吧
        // Only the published post is listed on the homepage; the draft is not.
        assertEquals(1, size(in(PersonFragment.class, "recycler_shop")));
        in(PersonFragment.class, "linear_person_fans").performClick();
        follow();
        assertTrue(top() instanceof FansActivity);
        // The fans screen shows the one follower set up above.
        assertEquals("全部粉丝1人", text("text_fans_num"));
        back();
        in(PersonFragment.class, "linear_person_drafts").performClick();
        follow();
        assertTrue(top() instanceof DraftsActivity);
        // Tab 1 of the drafts screen holds the draft made above, and deleting it leaves the empty
        // view shown.
        tab(need("xTabLayout"), 1);
        assertEquals(1, size((RecyclerView) need("recycler_shop")));
        tap((RecyclerView) need("recycler_shop"), 0, "iv_delete");
        click("tv_confirm");
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());
    }

    @Test
    public void otherUsersHomepageFollowUnfollow() throws Exception {
        signIn("13900000506");
        // The homepage of the account with uid 1, as seen by the new account.
        start(new Intent(app(), FansPersonActivity.class).putExtra("uid", 1));
        assertEquals("林老师", text("text_username"));
        assertEquals("+关注", text("text_person_status"));
        // The homepage opens on the videos tab, with three rows.
        assertEquals(3, size((RecyclerView) need("recycler_shop"))); // his videos
        click("text_person_status");
        assertEquals("已关注", text("text_person_status"));
        click("linear_person_fans");
        assertTrue(top() instanceof FansActivity);
        // Only the prefix is checked, because the count is not pinned when other tests also follow
        // accounts on the same server.
        assertTrue(text("text_fans_num"), text("text_fans_num").startsWith("全部粉丝"));
        back();
        // A second tap undoes the follow, and the button shows +关注 again.
        click("text_person_status");
        assertEquals("+关注", text("text_person_status"));
        tab(need("xTabLayout"), 1); // 星吧
        // Tab 1 lists that account's posts, two of them.
        assertEquals(2, size((RecyclerView) need("recycler_shop")));
    }

    @Test
    public void fansListFollowBack() throws Exception {
        JSONObject fan = signIn("13900000507");
        JSONObject me = signIn("13900000508");
        // The first account follows the second, so the second has one fan to follow back.
        post("/follow/set_follow", "{\"uid\":" + fan.getInt("uid") + ",\"token\":\"" + fan.getString("token") + "\",\"type\":1,\"target_id\":" + me.getInt("uid") + "}");
        // Type 2 opens the fans screen on the fans tab for the given uid.
        start(new Intent(app(), FansActivity.class).putExtra("uid", me.getInt("uid")).putExtra("type", 2));
        RecyclerView list = (RecyclerView) need("recycler_shop");
        assertEquals(1, size(list));
        tap(list, 0, "text_fans_status"); // follow back
        assertEquals("已关注", toast());
        // Tapping the row opens the fan's homepage, which shows 互相关注 now that both accounts follow
        // each other.
        tap(list, 0, null);
        assertEquals("互相关注", text("text_person_status"));
        back();
        // Tab 0 lists the accounts followed, now one after following back.
        tab(need("xTabLayout"), 0); // 关注
        assertEquals("共关注1人", text("text_fans_num"));
    }

    @Test
    public void searchWithHistory() throws Exception {
        signIn("13900000509");
        start(XingSearchActivity.class);
        TextView edit = (TextView) need("edit_search");
        edit.setText("手碟");
        // A search action from the keyboard with text in the field opens SearchListActivity.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow();
        assertTrue(top() instanceof SearchListActivity);
        assertEquals(1, size((RecyclerView) need("recycler_shop"))); // 天空之城 手碟版
        // Likes the one matching video from its row.
        tap((RecyclerView) need("recycler_shop"), 0, "collect_layout");
        assertEquals("点赞成功", toast());
        tab(need("xTabLayout"), 1);
        assertEquals(1, size((RecyclerView) need("recycler_shop"))); // 手碟入门常见问题
        // Tab 2 searches users; the keyword is changed and the search is run again from this
        // screen.
        tab(need("xTabLayout"), 2); // 用户
        type("edit_search", "林");
        click("text_search");
        RecyclerView users = (RecyclerView) need("recycler_shop");
        tap(users, 0, "text_fans_status");
        assertEquals("已关注", toast());
        // Reopening the search screen shows both keywords used above as history entries.
        back();
        start(XingSearchActivity.class);
        assertEquals(2, ((android.view.ViewGroup) need("hotSearch")).getChildCount()); // 林, 手碟
        // Tapping a history entry fills the field with that keyword.
        click("text_keywords"); // search again from the history
        assertEquals("林", text("edit_search"));
        back();
        // Clearing the history leaves no entries.
        click("text_search_clear");
        assertEquals(0, ((android.view.ViewGroup) need("hotSearch")).getChildCount());
    }

    @Test
    public void postAndSearchRules() { // what the forms refuse
        // No sign-in here: each refusal below is shown as a toast, and the screen stays open.
        start(XingAddActivity.class);
        // The checks run in this order: title, then section, then content, each one reached once
        // the one before it passes.
        click("text_xing_submit");
        assertEquals("请输入帖子标题", toast());
        type("text_xing_title", "只有标题");
        click("text_xing_submit");
        assertEquals("请选择分区", toast());
        click("relative_add_class");
        // Picks section row 1, so the only thing still missing is the content.
        item("recycler_type", 1);
        click("text_xing_submit");
        assertEquals("内容不能为空", toast());
        start(XingSearchActivity.class);
        ((TextView) need("edit_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", toast());
        start(new Intent(app(), SearchListActivity.class).putExtra("keys", "x"));
        // Clears the list screen's own field, which was opened with the keyword "x", before
        // searching again.
        type("edit_search", "");
        click("text_search");
        assertEquals("搜索关键字不能为空", toast());
    }
}
