/*
 * Holds one past live as five public text fields that also have getters and setters, so code may
 * read or write them either way. Times, viewer count and income are all strings, so sums or
 * sorting need parsing first.
 */
package com.valtavia.hangmusic.live.resp;

/** One past live of the anchor with its audience and income. */
public class LiveDataResp {
    public String title;
    public String start_time;
    public String end_time;
    public String look_number;
    public String formatLebi;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLook_number() {
        return look_number;
    }

    public void setLook_number(String look_number) {
        this.look_number = look_number;
    }

    public String getFormatLebi() {
        return formatLebi;
    }

    public void setFormatLebi(String formatLebi) {
        this.formatLebi = formatLebi;
    }
}
