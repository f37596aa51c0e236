/*
 * Holds one filter tab's id, title, comment count and select flag.
 */
package com.valtavia.hangmusic.course.resp;

/** A comment filter tab (all / good / medium+bad) with its count; built locally. */
public class CourseCommentBrandResp {
    public int id;
    public String brandTitle;
    /**
     * count is set by whoever builds the tab; nothing here recomputes it when the comments change.
     */
    public int count;
    /**
     * select starts false, and nothing here limits selection to one tab at a time.
     */
    public boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
