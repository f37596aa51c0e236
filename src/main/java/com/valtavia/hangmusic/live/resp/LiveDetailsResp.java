/*
 * Holds the details of one live room as public fields that are also exposed through getters and
 * setters, so callers can use either style. The one derived value is isCollect, which turns the
 * integer follow status into a boolean.
 */
package com.valtavia.hangmusic.live.resp;

public class LiveDetailsResp {
    public int live_id;
    public int uid;
    /**
     * head_icon is an int, while head_icon_path holds a separate String. Neither one is filled
     * from the other in this class.
     */
    public int head_icon;
    public String username;
    public String mobile;
    public String title;
    public String one_brief;
    public String zb_brief;
    public String room_number;
    public int status;
    public String url;
    public String head_icon_path;
    /**
     * This is the only field that isCollect reads, and only the value 1 counts as true there.
     */
    public int member_follow_status;
    public int member_follow_number;

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getOne_brief() {
        return one_brief;
    }

    public void setOne_brief(String one_brief) {
        this.one_brief = one_brief;
    }

    public String getZb_brief() {
        return zb_brief;
    }

    public void setZb_brief(String zb_brief) {
        this.zb_brief = zb_brief;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHead_icon_path() {
        return head_icon_path;
    }

    public void setHead_icon_path(String head_icon_path) {
        this.head_icon_path = head_icon_path;
    }

    public int getMember_follow_status() {
        return member_follow_status;
    }

    public void setMember_follow_status(int member_follow_status) {
        this.member_follow_status = member_follow_status;
    }

    /**
     * Returns true only when member_follow_status is exactly 1. A value of 0, 2, -1 or any other
     * number gives false, so an unset field (default 0) also reads as not collected.
     */
    public boolean isCollect() {
        return getMember_follow_status() == 1;
    }

    public int getMember_follow_number() {
        return member_follow_number;
    }

    public void setMember_follow_number(int member_follow_number) {
        this.member_follow_number = member_follow_number;
    }
}
