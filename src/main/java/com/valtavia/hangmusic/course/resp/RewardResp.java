/*
 * Describes one sendable gift, mixing reply values with two local fields that a reply never fills.
 * All values are public fields with bean accessors.
 */
package com.valtavia.hangmusic.course.resp;

/** A gift that can be sent; select and sendCount are local. */
public class RewardResp {
    public int id;
    public String title;
    public String icon_path;
    /**
     * leBi is text, so parse it before combining it with sendCount; for example "5" and 3 give 15.
     */
    public String leBi;
    /**
     * Each new instance starts with select false and sendCount 0, so nothing counts as chosen
     * until the screen sets them.
     */
    public boolean select;
    public int sendCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getLeBi() {
        return leBi;
    }

    public void setLeBi(String leBi) {
        this.leBi = leBi;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
