/*
 * Holds one course entry with its title, image and study progress. The credit totals are Strings,
 * so any ratio or sum needs a parse first.
 */
package com.valtavia.hangmusic.course.resp;

/** A course being studied or a certificate, with its study credits. */
public class CourseCreditResp {
    public int id;
    public String title;
    public String imgurl;
    public String studyNow;
    /**
     * total_study_score and get_study_score are separate Strings; for example, "12" of "30", once
     * parsed, gives 0.4, while null or empty text fails a number parse.
     */
    public String total_study_score;
    public String get_study_score;
    /**
     * is_study is an int and is 0 when absent, unlike studyNow, which is a String.
     */
    public int is_study;
    public String zbook_img;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getStudyNow() {
        return studyNow;
    }

    public void setStudyNow(String studyNow) {
        this.studyNow = studyNow;
    }

    public String getTotal_study_score() {
        return total_study_score;
    }

    public void setTotal_study_score(String total_study_score) {
        this.total_study_score = total_study_score;
    }

    public String getGet_study_score() {
        return get_study_score;
    }

    public void setGet_study_score(String get_study_score) {
        this.get_study_score = get_study_score;
    }

    public int getIs_study() {
        return is_study;
    }

    public void setIs_study(int is_study) {
        this.is_study = is_study;
    }

    public String getZbook_img() {
        return zbook_img;
    }

    public void setZbook_img(String zbook_img) {
        this.zbook_img = zbook_img;
    }
}
