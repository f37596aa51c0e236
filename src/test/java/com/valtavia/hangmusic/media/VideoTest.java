/*
 * Robolectric tests for the short-video screens: recording, preview with music, upload, publishing
 * or saving a draft, the drafts list, deleting and watching, each checked on screen and against
 * the test server. recorded() starts VideoPreviewAct with a temporary .mp4 file and presses
 * release, so the clip is uploaded and VideoSubmitAct opens; cover() and picked() then give it a
 * cover picture. pickMusic() runs the music list that both the preview and the recorder open.
 * press() clicks inside the page that the video pager is showing, and video() and row() read a
 * video's record from the server as a VideoInfo.ListBean. Each test signs in with its own phone
 * number.
 */
package com.valtavia.hangmusic.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.valtavia.hangmusic.info.VideoInfo;
import com.valtavia.hangmusic.main.activity.DraftsActivity;
import com.valtavia.hangmusic.main.activity.XingActivity;
import com.valtavia.hangmusic.main.fragment.PersonFragment;
import com.valtavia.hangmusic.main.fragment.VideoFragment;
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity;
import com.valtavia.hangmusic.video.act.VideoListAct;
import com.valtavia.hangmusic.video.act.VideoMusicListAct;
import com.valtavia.hangmusic.video.act.VideoPreviewAct;
import com.valtavia.hangmusic.video.act.VideoReleaseAct;
import com.valtavia.hangmusic.video.act.VideoSubmitAct;
import com.valtavia.hangmusic.video.act.VideoSuccessAct;
import com.valtavia.hangmusic.video.act.VideoTakeAct;
import com.valtavia.hangmusic.video.adapter.VideoAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Short videos: record, preview and upload, publish or draft, drafts, delete. */
public class VideoTest extends Community {


    /** A recorded clip on the preview screen, uploaded: VideoSubmitAct opens with its file id. */
    void recorded() throws Exception {
        // The temp file's path goes in as the clip to preview and upload.
        start(new Intent(app(), VideoPreviewAct.class).putExtra("key_video_editer_path", file(".mp4")));
        click("releaseLayout");
        // Moves time on by 600 ms so the upload finishes and VideoSubmitAct opens before the
        // caller checks top().
        advance(600);
    }

    /** The cover through the photo dialog: 相册 opens the gallery, which hands back a picture. */
    void cover() throws Exception {
        // iv_poster opens the photo sheet, and fromGallery() then checks its choices and returns a
        // picture.
        click("iv_poster");
        fromGallery();
    }

    static String search(String keys) throws Exception {
        // The raw response of the first page of video search for these keys; tests only check
        // whether a text occurs in it.
        return post("/bar_member/search", "{\"type\":1,\"page\":1,\"keys\":\"" + keys + "\"}");
    }

    /** On VideoMusicListAct: picks the first music and confirms (it is downloaded, then handed back). */
    void pickMusic() {
        // Every media source reports a 30000 ms duration, so the downloaded music can be prepared
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // the host can read the downloaded mp3
        assertTrue(String.valueOf(top()), top() instanceof VideoMusicListAct);
        click("tv_confirm");
        // Confirming before any music is chosen is refused.
        assertEquals("请选择音乐", toast());
        RecyclerView list = (RecyclerView) need("recyclerView");
        // The music list has two entries; row 0 is selected and then confirmed.
        assertEquals(2, size(list));
        tap(list, 0, "linerlayout");
        click("tv_confirm");
    }

    /** Clicks a view of the page VideoListAct's pager shows. */
    void press(String id) {
        // The pager's children are not in page order, so each child's tag, a
        // VideoAdapter.ViewHolder, is checked for the current item's position.
        ViewPager vp = (ViewPager) need("vvp");
        for (int i = 0; i < vp.getChildCount(); i++)
            if (((VideoAdapter.ViewHolder) vp.getChildAt(i).getTag()).mPosition == vp.getCurrentItem()) vp.getChildAt(i).findViewById(id(id)).performClick();
        follow();
    }

    static VideoInfo.ListBean video(int id) throws Exception {
        // The "info" field is read as text, which turns an object into its JSON text, and is then
        // parsed with Gson.
        String info = new JSONObject(post("/bar_void/void_details", "{\"id\":" + id + "}")).getJSONObject("data").getString("info");
        return new Gson().fromJson(info, VideoInfo.ListBean.class);
    }

    /** A row of the video list, as the list screens hand it to VideoListAct. */
    static VideoInfo.ListBean row(int id) throws Exception {
        // Searches the first 100 videos of the index by id; the row comes back as the list screens
        // pass it, not as the details call returns it.
        org.json.JSONArray list = new JSONObject(post("/bar_void/void_index", "{\"page\":1,\"num\":100}")).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getInt("id") == id) return new Gson().fromJson(list.getJSONObject(i).toString(), VideoInfo.ListBean.class);
        // An id not found in those 100 rows fails the test.
        throw new AssertionError("no video " + id);
    }

    @Test
    public void watchLikeCommentReplyRewardProduct() throws Exception {
        signIn("13900000605");
        // The pager gets videos 2 and 1 and opens at index 1, which is video 1.
        start(new Intent(app(), VideoListAct.class).putExtra("curIndex", 1).putExtra("videoList", new ArrayList<>(List.of(row(2), row(1)))));
        // Video 2's view count before its page is shown.
        int seen = video(2).getBrowse_number();
        ((ViewPager) need("vvp")).setCurrentItem(0); // swipe back to the other video
        advance(200);
        // The count must grow by more than one: from 10, the check passes only at 12 or more.
        assertTrue(video(2).getBrowse_number() > seen + 1); // the screen fetched the shown video's details
        ((ViewPager) need("vvp")).setCurrentItem(1);
        advance(200);
        // The likes count as shown, for example "5"; after liking it must read "6".
        int likes = Integer.parseInt(text("own_tv_fabulous_num"));
        press("fabulous_layout");
        assertEquals("点赞成功", toast());
        assertEquals(String.valueOf(likes + 1), text("own_tv_fabulous_num"));
        press("comment_layout");
        // Sending with an empty comment is refused.
        click("tv_send");
        assertEquals("请输入评论", toast());
        click("tv_send_content");
        type("et_send_content", "音色真好");
        click("tv_confirm");
        click("tv_send");
        assertEquals("评论成功", toast());
        // Tapping the comment's time opens a reply to that comment.
        tap((RecyclerView) need("recyclerView"), 0, "tv_time"); // reply to it
        type("et_send_content", "谢谢");
        click("tv_confirm");
        click("tv_send");
        assertEquals("回复成功", toast());
        tap((RecyclerView) need("recyclerView"), 0, "layout_fabulous");
        assertEquals("点赞成功", toast());
        // The comment list of video 1 must hold the new comment, with the one reply counted in
        // comment_count.
        String c = post("/Comment/comment_list", "{\"return_id\":\"1\",\"type\":4,\"pj_type\":0,\"page\":1}");
        assertTrue(c, c.contains("音色真好") && c.contains("\"comment_count\":1"));
        back();
        press("reward_layout");
        click("btn_send");
        assertEquals("请选择需要赠送的礼物", toast());
        tap((RecyclerView) need("recyclerView"), 0, "ll_root");
        click("btn_send");
        // A new account has no lebi, so sending a gift is refused.
        assertEquals("乐币不足，请先充值", toast()); // a new user has no lebi
        back();
        // Storage permissions are granted before sharing so the share dialog can open.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press("share_friend_layout");
        assertTrue(need("shareQQ").isShown()); // the share dialog
        back();
        press("relation_layout");
        assertTrue(top() instanceof GoodsDetailActivity);
        // The linked product opens GoodsDetailActivity with product_id "1".
        assertEquals("1", top().getIntent().getStringExtra("product_id"));
    }

    @Test
    public void gridLikes() throws Exception {
        signIn("13900000608");
        // Position 0 opens the page that holds VideoFragment; row 0 of its grid is liked from the
        // grid itself.
        start(new Intent(app(), XingActivity.class).putExtra("position", 0));
        tap(in(VideoFragment.class, "recycler_shop"), 0, "image_start");
        assertEquals("点赞成功", toast());
    }

    @Test
    public void previewPicksMusic() throws Exception {
        signIn("13900000606");
        start(new Intent(app(), VideoPreviewAct.class).putExtra("key_video_editer_path", file(".mp4")));
        click("musicLayout");
        pickMusic();
        // After the music is confirmed, the preview screen is on top again.
        assertTrue(String.valueOf(top()), top() instanceof VideoPreviewAct);
    }

    @Test
    public void recorderOpensFromTheGridAndTakesMusic() throws Exception {
        signIn("13900000607");
        start(new Intent(app(), XingActivity.class).putExtra("position", 0));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        in(VideoFragment.class, "image_xing_add").performClick();
        follow();
        assertTrue(String.valueOf(top()), top() instanceof VideoTakeAct);
        // With no clip yet, the confirm, delete and music controls are all hidden.
        for (String c : new String[] {"iv_video_ok", "iv_video_delete", "iv_video_music"}) assertFalse(c, need(c).isShown()); // no clip yet
        click("iv_video_start"); // the recorder stand-in writes the clip file
        // 4500 ms pass between the start and stop clicks, so the shown duration starts with 00:04.
        advance(4500);
        click("iv_video_start"); // stop: one clip of 4.5 s
        assertTrue(text("tv_Duration"), text("tv_Duration").startsWith("00:04"));
        click("iv_video_music"); // (shown once a clip exists)
        pickMusic();
        assertTrue(String.valueOf(top()), top() instanceof VideoTakeAct);
        // The confirm control is clicked once the clip is longer than 4 s, and it opens the
        // preview.
        click("iv_video_ok"); // (shown past 4 s)
        assertTrue(String.valueOf(top()), top() instanceof VideoPreviewAct);
        // The preview receives the path of a clip file that exists.
        assertTrue(new java.io.File(top().getIntent().getStringExtra("key_video_editer_path")).isFile()); // the clip
    }

    @Test
    public void uploadAndPublishWithCoverAndProduct() throws Exception {
        signIn("13900000601");
        recorded();
        assertTrue(String.valueOf(top()), top() instanceof VideoSubmitAct);
        type("et_content", "湖边的午后");
        cover();
        click("product_layout");
        // Picks row 0 of the account's products and confirms; its title is kept to compare with
        // the server's copy.
        tap((RecyclerView) need("recyclerView"), 0, "own_product_item");
        click("tv_confirm");
        String product = text("tv_relation_title");
        // search_delete is the publish button of this form.
        click("search_delete");
        assertEquals("发布成功", toast());
        // Time moves on so that the success screen opens.
        advance(600);
        assertTrue(top() instanceof VideoSuccessAct);
        click("tv_look");
        assertTrue(top() instanceof VideoListAct);
        JSONObject v = new JSONObject(search("湖边的午后")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        JSONObject d = new JSONObject(post("/bar_void/void_details", "{\"id\":" + v.getInt("id") + "}")).getJSONObject("data").getJSONObject("info");
        // The published video links the product that was chosen.
        assertEquals(product, d.getJSONObject("product").getJSONObject("list").getString("title"));
        // The cover was uploaded, so its address on the server starts with SERVER.
        assertTrue(d.getString("icon_path").startsWith(SERVER));
    }

    @Test
    public void saveDraftThenPublishIt() throws Exception {
        signIn("13900000602");
        recorded();
        type("et_content", "还要再剪一下");
        picked(); // the cover
        // The back key asks whether to save a draft; confirming saves it and opens the drafts
        // list.
        back(); // the device's back key
        assertEquals("是否保存到草稿箱？", text("tv_tips"));
        click("tv_confirm");
        assertEquals("保存成功", toast());
        advance(600);
        assertTrue(top() instanceof DraftsActivity);
        // A draft is not found by search.
        assertFalse(search("还要再剪一下").contains("还要再剪一下"));
        item("recycler_shop", 0);
        assertTrue(top() instanceof VideoReleaseAct);
        click("releaseLayout");
        // Publishing from the draft's release screen makes the video findable by search.
        assertEquals("发布成功", toast());
        advance(600);
        assertTrue(top() instanceof VideoSuccessAct);
        assertTrue(search("还要再剪一下").contains("还要再剪一下"));
    }

    @Test
    public void deleteDraftAndMyVideo() throws Exception {
        signIn("13900000603");
        recorded();
        type("et_content", "不要的草稿");
        picked(); // the cover
        // Leaving the filled form through back_layout also saves a draft once confirmed, which
        // leaves the drafts list on top.
        click("back_layout");
        click("tv_confirm");
        advance(600);
        tap((RecyclerView) need("recycler_shop"), 0, "iv_delete");
        click("tv_confirm");
        assertEquals("删除成功", toast());
        // Deleting the only draft leaves the empty view shown.
        assertEquals(View.VISIBLE, need("linear_no_data").getVisibility());

        recorded();
        type("et_content", "发了又删");
        picked(); // the cover
        click("search_delete");
        advance(600);
        // Position 3 opens the account's homepage, where the one published video is listed.
        start(new Intent(app(), XingActivity.class).putExtra("position", 3));
        RecyclerView mine = in(PersonFragment.class, "recycler_shop");
        assertEquals(1, size(mine));
        tap(mine, 0, "image_video_start");
        assertEquals("点赞成功", toast());
        tap(mine, 0, "text_video_comment");
        // The new video has no comments, so its comment button shows a toast instead of a list.
        assertEquals("该视频暂时没有评论！", toast());
        tap(mine, 0, "iv_delete");
        click("tv_confirm");
        assertEquals("删除成功", toast());
        // Deleting removes the row and takes the video out of search.
        assertEquals(0, size(mine));
        assertFalse(search("发了又删").contains("发了又删"));
    }

    @Test
    public void publishFormRules() throws Exception { // what VideoSubmitAct refuses
        signIn("13900000604");
        // Opened without any uploaded clip, so publishing is refused first for the missing file.
        start(new Intent(app(), VideoSubmitAct.class).putExtra("from", "test"));
        click("search_delete");
        assertEquals("视频文件上传有误！", toast());
        click("back_layout"); // nothing written: it just closes
        // Leaving with nothing written closes the screen and no activity is left on top.
        assertEquals(null, top());
        recorded();
        click("search_delete");
        // The rest of the form is then checked in order: the text, the cover, then the linked
        // product.
        assertEquals("请填写想法！", toast());
        type("et_content", "没有封面");
        click("search_delete");
        assertEquals("请上传封面图片！", toast());
        click("product_layout");
        click("tv_confirm");
        assertEquals("请选择关联商品", toast());
        back();
        // Without a cover there is no draft to offer, so leaving just closes the screen.
        click("back_layout"); // no cover: nothing worth a draft, it just closes
        assertEquals(null, top());
    }
}
