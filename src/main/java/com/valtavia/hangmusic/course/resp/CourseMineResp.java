/*
 * Holds the reply to the user's course list as public fields with matching getters and setters, so
 * a JSON mapper can fill it either by field or by bean property. The envelope carries a numeric
 * code, a message and a list of CourseItem rows. Nothing is validated or defaulted, so data stays
 * null until it is set.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** Response of the user's course list. */
public class CourseMineResp {
    public int code;
    public String msg;
    /**
     * Null and empty are different states here, so check for null before iterating.
     */
    public List<CourseItem> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CourseItem> getData() {
        return data;
    }

    public void setData(List<CourseItem> data) {
        this.data = data;
    }

    /** A bought course; status 2 = expired, order_type 1 = bought. */
    public static class CourseItem {
        public int id;
        /**
         * order_id is text while id is an int, so the two can't be compared or swapped as keys.
         */
        public String order_id;
        public String title;
        public String imgurl;
        /**
         * The count arrives as text, so parse it before doing any arithmetic with it.
         */
        public String study_usernum;
        /**
         * Both int fields default to 0 when the reply omits them, which is neither status 2 nor
         * order_type 1, so a missing value reads as neither expired nor bought.
         */
        public int order_type;
        public int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        public String getStudy_usernum() {
            return study_usernum;
        }

        public void setStudy_usernum(String study_usernum) {
            this.study_usernum = study_usernum;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
