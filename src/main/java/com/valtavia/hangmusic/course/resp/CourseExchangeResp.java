/*
 * Wraps the exchange list reply as code and msg, plus a data part holding counts and a list of
 * CourseExchangeItem entries. Both nested classes are static, so a mapper such as Gson can create
 * them without an outer instance.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** Response of the course exchange list. */
public class CourseExchangeResp {
    /**
     * code is 0 when absent, so a check for 200, such as CourseRecordDataFragment makes on its own
     * reply type, fails.
     */
    public int code;
    public String msg;
    /**
     * data is null when its key is absent, so reading data.list needs a null check first.
     */
    public DataResp data;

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

    public DataResp getData() {
        return data;
    }

    public void setData(DataResp data) {
        this.data = data;
    }

    public static class DataResp {
        /**
         * counts is stored apart from list, so nothing here keeps it equal to the list's size.
         */
        public int counts;
        public List<CourseExchangeItem> list;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public List<CourseExchangeItem> getList() {
            return list;
        }

        public void setList(List<CourseExchangeItem> list) {
            this.list = list;
        }
    }

    public static class CourseExchangeItem {
        public int id;
        public String title;
        public String imgurl;
        /**
         * price and study_usernum are Strings as received.
         */
        public String price;
        public String study_usernum;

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
    }
}
