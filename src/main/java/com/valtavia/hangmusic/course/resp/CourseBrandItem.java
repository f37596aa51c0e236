/*
 * Holds a category's id, title and icon, plus a select flag that starts false.
 */
package com.valtavia.hangmusic.course.resp;

/** A course category (tab or brand row); select is local list state. */
public class CourseBrandItem {
    public int id;
    public String title;
    public String icon;
    /**
     * Each item keeps its own flag. Nothing here keeps only one item selected, so list code must
     * clear the others.
     */
    public boolean select;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
