/*
 * Holds one row of several kinds of small list data as private fields, each with a plain getter
 * and setter and no other logic. Unset object fields stay null and unset int fields stay 0, so a
 * missing number can't be told apart from a real 0. Which fields a row fills depends on the list
 * it came from, and the rest keep those defaults.
 */
package com.valtavia.hangmusic.info;

/** A small multi-use row: tabs, categories, messages, search words, cash records, express steps. status "1" = chosen. */
public class MessageInfo {
    /**
     * An int, so an id absent from the row reads as 0 rather than null; treat 0 as no id before
     * using it as a key.
     */
    private int id;
    private int uid;
    private String title;
    private String content;
    private String bref;
    private String imgurl;
    private String head_icon_path;
    private String zb_brief;
    private String room_number;
    private String token;
    private String hot_name;
    /**
     * Kept as text, not a number: compare with "1".equals(getStatus()) so a row whose status was
     * never set reads as not chosen instead of throwing.
     */
    private String status;
    private int type;
    private int page_type;
    private int pt_type;
    private int count;
    private String create_date;
    /**
     * A price held as text; parse it before any sums, and expect null when it was never set.
     */
    private String tx_price;
    private String time;
    /**
     * A separate field from content above; setting one leaves the other null, so a view must read
     * the field its list actually fills.
     */
    private String context;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBref() {
        return bref;
    }

    public void setBref(String bref) {
        this.bref = bref;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getHead_icon_path() {
        return head_icon_path;
    }

    public void setHead_icon_path(String head_icon_path) {
        this.head_icon_path = head_icon_path;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHot_name() {
        return hot_name;
    }

    public void setHot_name(String hot_name) {
        this.hot_name = hot_name;
    }

    /**
     * Returns null until setStatus is called, so callers that branch on it must allow for that.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public int getPt_type() {
        return pt_type;
    }

    public void setPt_type(int pt_type) {
        this.pt_type = pt_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTx_price() {
        return tx_price;
    }

    public void setTx_price(String tx_price) {
        this.tx_price = tx_price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
