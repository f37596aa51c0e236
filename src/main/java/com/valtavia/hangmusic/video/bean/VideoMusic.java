/*
 * Holds one background music entry: id, title, sound path, picture path and creation time, plus a
 * select flag for the chooser.
 */
package com.valtavia.hangmusic.video.bean;

import java.io.Serializable;

/** A background music of the music list (the list's JSON names), and whether it is chosen. */
public class VideoMusic implements Serializable {
    private int id;
    private String title;
    /**
     * The field keeps the list's spelling, and its getter and setter follow it.
     */
    private String muic_path;
    private String icon_path;
    private String create_time;
    /**
     * False until setSelect is called.
     */
    private boolean select;

    /**
     * There is no setter, so the id only comes from how the object was created or parsed.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMuic_path() {
        return muic_path;
    }

    public void setMuic_path(String muic_path) {
        this.muic_path = muic_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
