/*
 * Describes one course teacher as a flat bean: a numeric id and pt_type, plus username, head_img
 * and bref as text, each with a public field and a getter and setter. pt_type defaults to 0 when
 * absent, which is not the platform value 1.
 */
package com.valtavia.hangmusic.course.resp;

/** The teacher of a course; pt_type 1 = platform teacher. */
public class CourseTeacherResp {
    public int id;
    public int pt_type;
    public String username;
    public String head_img;
    public String bref;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPt_type() {
        return pt_type;
    }

    public void setPt_type(int pt_type) {
        this.pt_type = pt_type;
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

    public String getBref() {
        return bref;
    }

    public void setBref(String bref) {
        this.bref = bref;
    }
}
