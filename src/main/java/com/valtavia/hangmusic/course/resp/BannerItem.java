/*
 * Plain holder for one banner, with public fields and a getter and setter for each, so code can
 * reach the same value either way. Field names keep the snake_case of the reply, because a
 * name-based mapper such as Gson matches keys to them.
 */
package com.valtavia.hangmusic.course.resp;

/** One banner entry (course and live banners, course detail pictures). type 1 opens a live room, 2 a recording. */
public class BannerItem {
    public int target_id;
    /**
     * type is separate from linktype. When a reply lacks the key, both stay 0, which matches
     * neither 1 nor 2.
     */
    public int type;
    public String imgurl;
    public String icon_path;
    public int linktype;
    public String url;
    /**
     * room_number and token are Strings and are null when their keys are absent.
     */
    public String room_number;
    public String token;
    /**
     * score_status and use_score are ints and default to 0 when their keys are absent.
     */
    public int score_status;
    public int use_score;

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public int getLinktype() {
        return linktype;
    }

    public void setLinktype(int linktype) {
        this.linktype = linktype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getScore_status() {
        return score_status;
    }

    public void setScore_status(int score_status) {
        this.score_status = score_status;
    }

    public int getUse_score() {
        return use_score;
    }

    public void setUse_score(int use_score) {
        this.use_score = use_score;
    }
}
