/*
 * Holds one entry of a live list as public fields, each with a matching getter and setter.
 * Compared with LiveDetailsResp it adds rec_id, use_score and score_status, and it drops the
 * status, brief and follow fields. No value here is derived from another.
 */
package com.valtavia.hangmusic.live.resp;

public class LiveListResp {
    /**
     * rec_id is stored apart from live_id, and nothing in this class links the two. Like every int
     * field here, it reads 0 until it is set.
     */
    public int rec_id;
    public int live_id;
    public int uid;
    public int head_icon;
    public String username;
    public String mobile;
    public String title;
    public String zb_brief;
    public String room_number;
    public String url;
    public String head_icon_path;
    /**
     * use_score and score_status are kept as plain ints. No helper in this class interprets them,
     * unlike isCollect in LiveDetailsResp.
     */
    public int use_score;
    public int score_status;

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(int head_icon) {
        this.head_icon = head_icon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZb_brief() {
        return zb_brief;
    }

    public void setZb_brief(String zb_brief) {
        this.zb_brief = zb_brief;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHead_icon_path() {
        return head_icon_path;
    }

    public void setHead_icon_path(String head_icon_path) {
        this.head_icon_path = head_icon_path;
    }

    public int getUse_score() {
        return use_score;
    }

    public void setUse_score(int use_score) {
        this.use_score = use_score;
    }

    public int getScore_status() {
        return score_status;
    }

    public void setScore_status(int score_status) {
        this.score_status = score_status;
    }
}
