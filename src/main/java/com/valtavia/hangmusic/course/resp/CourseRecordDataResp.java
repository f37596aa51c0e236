/*
 * Holds one course row of the study record list, with all five values stored as text and exposed
 * through public fields and getters and setters. It has no id, so this class alone can't match a
 * row back to a course. sale_num, study_usernum and new_price must be parsed before any
 * arithmetic.
 */
package com.valtavia.hangmusic.course.resp;

/** A course in the study record list. */
public class CourseRecordDataResp {
    public String title;
    public String imgurl;
    public String study_usernum;
    public String sale_num;
    public String new_price;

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

    public String getStudy_usernum() {
        return study_usernum;
    }

    public void setStudy_usernum(String study_usernum) {
        this.study_usernum = study_usernum;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }
}
