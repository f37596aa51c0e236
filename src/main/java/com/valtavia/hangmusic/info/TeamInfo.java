/*
 * Holds three int counts and a list of ListBean rows, each row a set of private user fields behind
 * plain getters and setters. The list is null until setList is called, and getList hands back that
 * same ArrayList, so changes made through it show in this object. Within ListBean most fields are
 * declared after their accessors, which Java allows because member order does not affect access
 * from methods.
 */
package com.valtavia.hangmusic.info;

import java.util.ArrayList;

public class TeamInfo {

    /**
     * The three counts are independent ints that default to 0; nothing here ties them to the size
     * of list or to each other.
     */
    private int counts_c;
    private int counts_a;
    private int counts_b;

    public int getCounts_c() {
        return counts_c;
    }

    public void setCounts_c(int counts_c) {
        this.counts_c = counts_c;
    }

    public int getCounts_a() {
        return counts_a;
    }

    public void setCounts_a(int counts_a) {
        this.counts_a = counts_a;
    }

    public int getCounts_b() {
        return counts_b;
    }

    public void setCounts_b(int counts_b) {
        this.counts_b = counts_b;
    }

    /**
     * Returns the stored reference, not a copy, so adding or removing items through it changes
     * this object's list; it returns null if setList was never called.
     */
    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the reference outright; the list passed in is shared, not copied.
     */
    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    private ArrayList<ListBean> list;

    /**
     * Static nesting lets rows be built without a TeamInfo instance. Every getter returns its
     * field unchanged and every setter overwrites it with no checks.
     */
    public static class ListBean {

        private int id;
        private String codeid;
        private String username;
        private String password;
        /**
         * user_type is an int code, and user_type_title is a separate String that no setter keeps
         * in step with it.
         */
        private int user_type;
        /**
         * is_teacher is an int, not a boolean, so any int value is accepted and returned as
         * stored.
         */
        private int is_teacher;
        private String mobile;
        /**
         * head_icon is an int, while head_img further down is a String; they are separate fields
         * and neither is derived from the other.
         */
        private int head_icon;
        private String sex;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCodeid() {
            return codeid;
        }

        public void setCodeid(String codeid) {
            this.codeid = codeid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public int getIs_teacher() {
            return is_teacher;
        }

        public void setIs_teacher(int is_teacher) {
            this.is_teacher = is_teacher;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getHead_icon() {
            return head_icon;
        }

        public void setHead_icon(int head_icon) {
            this.head_icon = head_icon;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getXcx_openid() {
            return xcx_openid;
        }

        public void setXcx_openid(String xcx_openid) {
            this.xcx_openid = xcx_openid;
        }

        public String getApp_wxopenid() {
            return app_wxopenid;
        }

        public void setApp_wxopenid(String app_wxopenid) {
            this.app_wxopenid = app_wxopenid;
        }

        public String getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(String qq_openid) {
            this.qq_openid = qq_openid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getVisit_code() {
            return visit_code;
        }

        public void setVisit_code(String visit_code) {
            this.visit_code = visit_code;
        }

        public int getVisit_user_type() {
            return visit_user_type;
        }

        public void setVisit_user_type(int visit_user_type) {
            this.visit_user_type = visit_user_type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * le_bi is a String here, whereas RewardPresenter's RewardData holds le_bi as a float, so
         * this value must be parsed before any arithmetic.
         */
        public String getLe_bi() {
            return le_bi;
        }

        public void setLe_bi(String le_bi) {
            this.le_bi = le_bi;
        }

        public String getVisit_gain() {
            return visit_gain;
        }

        public void setVisit_gain(String visit_gain) {
            this.visit_gain = visit_gain;
        }

        public String getTotal_pay() {
            return total_pay;
        }

        public void setTotal_pay(String total_pay) {
            this.total_pay = total_pay;
        }

        /**
         * card_endtime is an int, while vip_date is a String; setting one leaves the other
         * unchanged.
         */
        public int getCard_endtime() {
            return card_endtime;
        }

        public void setCard_endtime(int card_endtime) {
            this.card_endtime = card_endtime;
        }

        /**
         * reg_time and reg_date are both Strings held independently, so updating one never
         * refreshes the other.
         */
        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEwm_url() {
            return ewm_url;
        }

        public void setEwm_url(String ewm_url) {
            this.ewm_url = ewm_url;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getBank_username() {
            return bank_username;
        }

        public void setBank_username(String bank_username) {
            this.bank_username = bank_username;
        }

        public String getBank_number() {
            return bank_number;
        }

        public void setBank_number(String bank_number) {
            this.bank_number = bank_number;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getReg_date() {
            return reg_date;
        }

        public void setReg_date(String reg_date) {
            this.reg_date = reg_date;
        }

        public String getUser_type_title() {
            return user_type_title;
        }

        public void setUser_type_title(String user_type_title) {
            this.user_type_title = user_type_title;
        }

        public String getVip_date() {
            return vip_date;
        }

        public void setVip_date(String vip_date) {
            this.vip_date = vip_date;
        }

        /**
         * Fields for the accessors above; unset Strings read as null and unset ints as 0.
         */
        private String unionid;
        private String xcx_openid;
        private String app_wxopenid;
        private String qq_openid;
        private String token;
        private String visit_code;
        /**
         * visit_user_type is an int that sits beside the String visit_code and visit_gain; no
         * accessor converts between them.
         */
        private int visit_user_type;
        private int score;
        private String le_bi;
        private String visit_gain;
        /**
         * total_pay is text like le_bi and visit_gain, so sums over these values need parsing
         * first.
         */
        private String total_pay;
        private int card_endtime;
        private String reg_time;
        private String update_time;
        private int status;
        private String ewm_url;
        private String autograph;
        private String bank_username;
        private String bank_number;
        private String head_img;
        private String reg_date;
        private String user_type_title;
        private String vip_date;
    }
}
