/*
 * Holds one record in private fields behind plain getters and setters, plus three static nested
 * holders. OrderListBean keeps two price Strings, AfterInfoBean an int after_status with a msg,
 * and AfterStatusBean a status with msg and msg2. The outer after_status field is an
 * AfterStatusBean, while AfterInfoBean.after_status is an int, so the two same-named values are
 * read by different paths: getAfter_status().getStatus() versus getAfter_info().getAfter_status().
 * No accessor validates or derives anything.
 */
package com.valtavia.hangmusic.info;

public class OrderAfterInfo {

    private int id;
    private String order_number;
    private int uid;
    private int product_id;
    private int gg_id;
    private int order_id;
    private int order_listid;
    private int num;
    /**
     * apply_type and reason_id are int codes kept apart from the reason String; setReason_id never
     * changes reason, and reason never changes reason_id.
     */
    private int apply_type;
    private int reason_id;
    private String content;
    /**
     * imgarr is a single String; any splitting into several images is left to the caller.
     */
    private String imgarr;
    private int status;
    /**
     * The time fields are ints, while create_date is a String; setting one never updates the
     * other. An int holds at most 2147483647.
     */
    private int create_time;

    private int update_time;
    private String kuaidi_hao;
    private String kuaidi_company;
    /**
     * remark and wxrefund_result are typed Object, so whatever value was assigned comes back as
     * is, and a caller must check its type before casting.
     */
    private Object remark;
    private int chuli_status;
    private String reason;
    private int check_time;
    private int refund_status;
    /**
     * refund_lebi is a float, while refund_price is a String, so the two refund amounts need
     * different handling before they are compared or added.
     */
    private float refund_lebi;
    private String refund_price;
    private int refund_time;
    private Object wxrefund_result;
    /**
     * order_list is null until it is set, so getOrder_list().getPay_price() needs a null check
     * first.
     */
    private OrderListBean order_list;
    /**
     * The outer new_price is separate from order_list's new_price; reading or setting one never
     * touches the other.
     */
    private String new_price;
    private String create_date;
    private String imgurl;

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getGg_title() {
        return gg_title;
    }

    public void setGg_title(String gg_title) {
        this.gg_title = gg_title;
    }

    /**
     * These three fields are declared after their accessors, which Java allows because member
     * order does not affect access from methods. icon is an int, while the other two are Strings.
     */
    private String title;
    private int icon;
    private String gg_title;

    private AfterInfoBean after_info;

    private AfterStatusBean after_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getGg_id() {
        return gg_id;
    }

    public void setGg_id(int gg_id) {
        this.gg_id = gg_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_listid() {
        return order_listid;
    }

    public void setOrder_listid(int order_listid) {
        this.order_listid = order_listid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgarr() {
        return imgarr;
    }

    public void setImgarr(String imgarr) {
        this.imgarr = imgarr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getKuaidi_hao() {
        return kuaidi_hao;
    }

    public void setKuaidi_hao(String kuaidi_hao) {
        this.kuaidi_hao = kuaidi_hao;
    }

    public String getKuaidi_company() {
        return kuaidi_company;
    }

    public void setKuaidi_company(String kuaidi_company) {
        this.kuaidi_company = kuaidi_company;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public int getChuli_status() {
        return chuli_status;
    }

    public void setChuli_status(int chuli_status) {
        this.chuli_status = chuli_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCheck_time() {
        return check_time;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public float getRefund_lebi() {
        return refund_lebi;
    }

    public void setRefund_lebi(float refund_lebi) {
        this.refund_lebi = refund_lebi;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public void setRefund_price(String refund_price) {
        this.refund_price = refund_price;
    }

    public int getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(int refund_time) {
        this.refund_time = refund_time;
    }

    public Object getWxrefund_result() {
        return wxrefund_result;
    }

    public void setWxrefund_result(Object wxrefund_result) {
        this.wxrefund_result = wxrefund_result;
    }

    public OrderListBean getOrder_list() {
        return order_list;
    }

    public void setOrder_list(OrderListBean order_list) {
        this.order_list = order_list;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public AfterInfoBean getAfter_info() {
        return after_info;
    }

    public void setAfter_info(AfterInfoBean after_info) {
        this.after_info = after_info;
    }

    public AfterStatusBean getAfter_status() {
        return after_status;
    }

    public void setAfter_status(AfterStatusBean after_status) {
        this.after_status = after_status;
    }

    /**
     * Static nesting lets this holder be created without an outer OrderAfterInfo instance, and the
     * same holds for the two holders below.
     */
    public static class OrderListBean {

        /**
         * Both prices are Strings, so pay_price and new_price must be parsed before any difference
         * between them is computed.
         */
        private String new_price;
        private String pay_price;

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getNew_price() {
            return new_price;
        }

        public void setNew_price(String new_price) {
            this.new_price = new_price;
        }
    }

    /**
     * Its int after_status is a plain code with a msg beside it; nothing links it to
     * AfterStatusBean.status.
     */
    public static class AfterInfoBean {

        private int after_status;
        private String msg;

        public int getAfter_status() {
            return after_status;
        }

        public void setAfter_status(int after_status) {
            this.after_status = after_status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * status comes with two message Strings, msg and msg2, set and read independently; either one
     * may be null while the other is set.
     */
    public static class AfterStatusBean {
        private int status;
        private String msg;
        private String msg2;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg2() {
            return msg2;
        }

        public void setMsg2(String msg2) {
            this.msg2 = msg2;
        }
    }
}
