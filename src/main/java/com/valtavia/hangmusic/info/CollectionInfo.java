/*
 * Holds one record in private fields, each behind a getter and setter that only read or overwrite
 * it, with no validation and no derived values. Ids, type codes, counts and the icon, zsimg and
 * haibao_img entries are ints, while title, prices, rebates, flag and both times are Strings, so a
 * caller that computes with new_price or a rebate must parse the text first. Nothing in the class
 * sets initial values, so an unset int reads as 0 and an unset String as null.
 */
package com.valtavia.hangmusic.info;

public class CollectionInfo {

    /**
     * id and pid are separate ints; setting one never changes the other.
     */
    private int id;
    private int pid;
    private String title;
    /**
     * type1, type2 and tb_type are plain ints: any value is accepted and returned as stored, and
     * the class checks no range.
     */
    private int type1;
    private int type2;
    private int tb_type;
    private String shihe_person;
    private String target;
    /**
     * Prices and rebates are text, so a value such as "19.90" keeps its exact digits but needs
     * parsing before arithmetic; an unset price is null, not zero.
     */
    private String new_price;
    private String xiaoz_rebate;
    private String yuanz_rebate;
    /**
     * lebi_scale is an int, unlike the String prices and rebates beside it, so a fractional scale
     * cannot be held here.
     */
    private int lebi_scale;
    private int tab_id;
    private int can_dui;
    private int teacher_type;
    private int teacher_id;
    /**
     * icon, zsimg and haibao_img are ints, while imgurl below is a String; they are independent
     * fields and none is derived from another.
     */
    private int icon;
    private int zsimg;
    private int haibao_img;
    private int views;
    private String flag;
    private int status;
    private int sort;
    /**
     * Both times are kept as Strings exactly as assigned; no parsing or ordering check ties
     * update_time to create_time.
     */
    private String create_time;
    private String update_time;
    /**
     * These are independent int fields; nothing here keeps them in step with views or with each
     * other.
     */
    private int study_usernum;
    private int sale_num;
    private int collect_id;
    private String tab_title;
    private String imgurl;
    /**
     * vip_rebate is a String like the other rebates, so it follows the same parse-before-use rule.
     */
    private String vip_rebate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getTb_type() {
        return tb_type;
    }

    public void setTb_type(int tb_type) {
        this.tb_type = tb_type;
    }

    public String getShihe_person() {
        return shihe_person;
    }

    public void setShihe_person(String shihe_person) {
        this.shihe_person = shihe_person;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getXiaoz_rebate() {
        return xiaoz_rebate;
    }

    public void setXiaoz_rebate(String xiaoz_rebate) {
        this.xiaoz_rebate = xiaoz_rebate;
    }

    public String getYuanz_rebate() {
        return yuanz_rebate;
    }

    public void setYuanz_rebate(String yuanz_rebate) {
        this.yuanz_rebate = yuanz_rebate;
    }

    public int getLebi_scale() {
        return lebi_scale;
    }

    public void setLebi_scale(int lebi_scale) {
        this.lebi_scale = lebi_scale;
    }

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

    public int getCan_dui() {
        return can_dui;
    }

    public void setCan_dui(int can_dui) {
        this.can_dui = can_dui;
    }

    public int getTeacher_type() {
        return teacher_type;
    }

    public void setTeacher_type(int teacher_type) {
        this.teacher_type = teacher_type;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getZsimg() {
        return zsimg;
    }

    public void setZsimg(int zsimg) {
        this.zsimg = zsimg;
    }

    public int getHaibao_img() {
        return haibao_img;
    }

    public void setHaibao_img(int haibao_img) {
        this.haibao_img = haibao_img;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getStudy_usernum() {
        return study_usernum;
    }

    public void setStudy_usernum(int study_usernum) {
        this.study_usernum = study_usernum;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public String getTab_title() {
        return tab_title;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVip_rebate() {
        return vip_rebate;
    }

    public void setVip_rebate(String vip_rebate) {
        this.vip_rebate = vip_rebate;
    }
}
