/*
 * Holds one user's profile data as plain mutable fields: the outer class keeps counters and
 * display strings, plus two nested beans, UserinfoBean for account and identity fields and
 * BjimgBean for three image strings. Every getter returns the stored field as is, and every setter
 * overwrites it with no check, conversion or synchronisation, so null references and zero counts
 * pass straight through. Unset int fields read as 0 and unset references read as null, so callers
 * must null-check userinfo and bjimg before reaching into them.
 */
package com.valtavia.hangmusic.info;

/**
 * Instances share no state with each other, and nothing here copies the nested beans, so two
 * holders of the same UserInfo see each other's changes.
 */
public class UserInfo {

    /**
     * Kept as a String and never parsed into a date here, so ordering or comparing these values
     * needs conversion by the caller.
     */
    private String start_usertype_date;
    /**
     * A numeric-looking value stored as text, so any arithmetic needs parsing first, and parsing
     * text that is not a number throws NumberFormatException.
     */
    private String total_saler_sum;
    /**
     * Stays null until setUserinfo is called, because getUserinfo never creates a default
     * instance.
     */
    private UserinfoBean userinfo;
    /**
     * These six counters are primitive ints, so a value that was never set cannot be told apart
     * from a real count of 0.
     */
    private int dzf_num;
    private int dfh_num;
    private int dsh_num;
    private int dpj_num;
    private int shz_num;
    private int msg_num;
    /**
     * Unlike the int counters above, this is a String, so it can be null and must be parsed before
     * it can be compared with them.
     */
    private String coupon_num;
    private String kefu_mobile;
    private String yqimg;
    private String yaoqing_img;
    /**
     * Like userinfo, this stays null until it is set.
     */
    private BjimgBean bjimg;
    /**
     * Separate from UserinfoBean.total_yearcard, and setting one never updates the other, so the
     * two can disagree.
     */
    private String total_yearcard;
    private String user_data;

    public String getStart_usertype_date() {
        return start_usertype_date;
    }

    public void setStart_usertype_date(String start_usertype_date) {
        this.start_usertype_date = start_usertype_date;
    }

    public String getTotal_saler_sum() {
        return total_saler_sum;
    }

    public void setTotal_saler_sum(String total_saler_sum) {
        this.total_saler_sum = total_saler_sum;
    }

    /**
     * Returns the live nested object rather than a copy, so changes made through the returned bean
     * show up in this UserInfo.
     */
    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public int getDzf_num() {
        return dzf_num;
    }

    public void setDzf_num(int dzf_num) {
        this.dzf_num = dzf_num;
    }

    public int getDfh_num() {
        return dfh_num;
    }

    public void setDfh_num(int dfh_num) {
        this.dfh_num = dfh_num;
    }

    public int getDsh_num() {
        return dsh_num;
    }

    public void setDsh_num(int dsh_num) {
        this.dsh_num = dsh_num;
    }

    public int getDpj_num() {
        return dpj_num;
    }

    public void setDpj_num(int dpj_num) {
        this.dpj_num = dpj_num;
    }

    public int getShz_num() {
        return shz_num;
    }

    public void setShz_num(int shz_num) {
        this.shz_num = shz_num;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getKefu_mobile() {
        return kefu_mobile;
    }

    public void setKefu_mobile(String kefu_mobile) {
        this.kefu_mobile = kefu_mobile;
    }

    public String getYqimg() {
        return yqimg;
    }

    public void setYqimg(String yqimg) {
        this.yqimg = yqimg;
    }

    public String getYaoqing_img() {
        return yaoqing_img;
    }

    public void setYaoqing_img(String yaoqing_img) {
        this.yaoqing_img = yaoqing_img;
    }

    public BjimgBean getBjimg() {
        return bjimg;
    }

    public void setBjimg(BjimgBean bjimg) {
        this.bjimg = bjimg;
    }

    public String getTotal_yearcard() {
        return total_yearcard;
    }

    public void setTotal_yearcard(String total_yearcard) {
        this.total_yearcard = total_yearcard;
    }

    public String getUser_data() {
        return user_data;
    }

    /**
     * Overwrites the field with no null check, so passing null clears the value.
     */
    public void setUser_data(String user_data) {
        this.user_data = user_data;
    }

    /**
     * A static nested class, so it can be built and filled on its own without an enclosing
     * UserInfo, and it holds no link back to a parent.
     */
    public static class UserinfoBean {

       /**
        * This is the only public field and has no getter or setter, so code reads and writes it
        * directly, and it reads as 0 until assigned.
        */
       public int is_areaAdmin;//是否有管理区域代理的权限

        private int id;
        private String codeid;
        private String username;
        private String password;
        private int user_type;
        private int is_teacher;
        private String mobile;
        private int head_icon;
        private String sex;
        private String unionid;
        private String xcx_openid;
        private String qq_openid;
        private String token;
        /**
         * Typed Object, so nothing guarantees what the getter returns; callers must test with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object visit_code;
        private String score;
        private String le_bi;
        private String visit_gain;
        private String total_pay;
        /**
         * Held as an int while reg_time and update_time are Strings, so comparing it with them
         * needs a conversion on one side.
         */
        private int card_endtime;
        private String reg_time;
        private String update_time;
        private int status;
        private String ewm_url;
        private String autograph;
        /**
         * A second integer identifier alongside id, and the class keeps both with no rule tying
         * their values together.
         */
        private int uid;
        private String head_img;
        /**
         * Independent of the outer UserInfo.total_yearcard field of the same name, and nothing
         * copies values between the two.
         */
        private String total_yearcard;
        private String total_card;
        /**
         * The bank fields are plain Strings like the rest, with no format or length check applied
         * on set.
         */
        private String bank_number;
        private String bank_username;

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

        /**
         * Returns whatever object was stored, unconverted, so the caller carries the type check
         * described at the field.
         */
        public Object getVisit_code() {
            return visit_code;
        }

        public void setVisit_code(Object visit_code) {
            this.visit_code = visit_code;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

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
         * Returns 0 when the value was never set, which callers cannot tell apart from a stored 0.
         */
        public int getCard_endtime() {
            return card_endtime;
        }

        public void setCard_endtime(int card_endtime) {
            this.card_endtime = card_endtime;
        }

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

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getTotal_yearcard() {
            return total_yearcard;
        }

        public void setTotal_yearcard(String total_yearcard) {
            this.total_yearcard = total_yearcard;
        }

        public String getTotal_card() {
            return total_card;
        }

        public void setTotal_card(String total_card) {
            this.total_card = total_card;
        }
    }

    /**
     * Also a static nested class, holding three independent String fields; a fresh instance has
     * all three null, and no relation between them is enforced.
     */
    public static class BjimgBean {

        private String member_1;
        private String member_ad;
        private String member_bj;

        public String getMember_1() {
            return member_1;
        }

        public void setMember_1(String member_1) {
            this.member_1 = member_1;
        }

        public String getMember_ad() {
            return member_ad;
        }

        public void setMember_ad(String member_ad) {
            this.member_ad = member_ad;
        }

        public String getMember_bj() {
            return member_bj;
        }

        /**
         * Like every setter in this file, this replaces the value outright, and a null argument is
         * stored as given.
         */
        public void setMember_bj(String member_bj) {
            this.member_bj = member_bj;
        }
    }
}
