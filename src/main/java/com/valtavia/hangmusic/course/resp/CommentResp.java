/*
 * Holds one comment and, through chidlList, its replies as the same type, so a reply can in turn
 * carry replies. Server fields sit next to two local ones: after parsing, open is false and
 * chidlList is null until code that loads replies sets them.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** One comment or reply of a course, video or live recording. click_status 1 means the user liked it. */
public class CommentResp {
    public int id;
    public int uid;
    public String username;
    public String head_img;
    public String content;
    public String create_date;
    /**
     * click_count and click_status are stored separately, so changing one here leaves the other as
     * it was.
     */
    public int click_count;
    public int click_status;
    /**
     * comment_count comes with the comment, while chidlList holds only what has been fetched, so
     * the two need not agree in size.
     */
    public int comment_count;
    /**
     * reply_name is null when its key is absent.
     */
    public String reply_name;
    /** Not sent by the server: true while the replies below are shown. */
    public boolean open;
    /** Not sent by the server: the replies fetched for this comment. */
    public List<CommentResp> chidlList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getClick_status() {
        return click_status;
    }

    public void setClick_status(int click_status) {
        this.click_status = click_status;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this comment's replies.
     */
    public List<CommentResp> getChidlList() {
        return chidlList;
    }

    public void setChidlList(List<CommentResp> chidlList) {
        this.chidlList = chidlList;
    }
}
