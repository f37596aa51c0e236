/*
 * Wraps the course list reply: a numeric code, a message and a list of CourseItem rows, each with
 * public fields plus bean accessors so a mapper can fill it either way. data stays null when the
 * reply omits it, whereas the Kotlin info classes start their lists empty.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** Response of the course list. */
public class CourseResp {
    public int code;
    public String msg;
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

    /**
     * A separate type from CourseMineResp.CourseItem despite the same simple name; their fields
     * differ (price and vip_rebate here, order_id and status there), so import the right one.
     */
    public static class CourseItem {
        public int id;
        public String title;
        public String imgurl;
        /**
         * price, study_usernum and vip_rebate are text, so a value such as "99.00" must be parsed
         * before it is compared or summed.
         */
        public String price;
        public String study_usernum;
        public String vip_rebate;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStudy_usernum() {
            return study_usernum;
        }

        public void setStudy_usernum(String study_usernum) {
            this.study_usernum = study_usernum;
        }

        public String getVip_rebate() {
            return vip_rebate;
        }

        public void setVip_rebate(String vip_rebate) {
            this.vip_rebate = vip_rebate;
        }
    }
}
