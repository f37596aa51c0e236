/*
 * Holds the course fields of the detail page, including imgarr, a list of BannerItem pictures.
 * Counts and money values such as study_usernum, sale_num, price and vip_rebate stay Strings,
 * while type, buy_status, is_comment, num and courseBar_total are ints that start at 0 when their
 * keys are absent. The same-named values elsewhere in that response are CourseData.share_ewm_url
 * and UserData.num in CourseIntroduceResp.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** Course details. type 2 = free; buy_status 1..4; num and share_ewm_url are copied in from the rest of the response. */
public class CourseDetailsResp {
    /**
     * type is 0 when absent, so such a course does not count as free.
     */
    public int type;
    /**
     * buy_status is 0 when absent, which is outside the 1..4 range.
     */
    public int buy_status;
    public int is_comment;
    /**
     * Once copied, num is independent of UserData.num; changing one does not change the other.
     */
    public int num;
    public int courseBar_total;
    public String title;
    public String imgurl;
    /**
     * imgarr is null when absent, and its getter returns the list itself, not a copy.
     */
    public List<BannerItem> imgarr;
    public String tab_title;
    public String study_usernum;
    public String vip_rebate;
    /**
     * price is a String as received, so comparing or summing it needs a parse, and null or empty
     * text fails one.
     */
    public String price;
    public String sale_num;
    public String shihe_person;
    public String target;
    public String content;
    public String haibao_img;
    /**
     * Setting this field does not change CourseData.share_ewm_url; the two are separate strings.
     */
    public String share_ewm_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBuy_status() {
        return buy_status;
    }

    public void setBuy_status(int buy_status) {
        this.buy_status = buy_status;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCourseBar_total() {
        return courseBar_total;
    }

    public void setCourseBar_total(int courseBar_total) {
        this.courseBar_total = courseBar_total;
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

    public List<BannerItem> getImgarr() {
        return imgarr;
    }

    public void setImgarr(List<BannerItem> imgarr) {
        this.imgarr = imgarr;
    }

    public String getTab_title() {
        return tab_title;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHaibao_img() {
        return haibao_img;
    }

    public void setHaibao_img(String haibao_img) {
        this.haibao_img = haibao_img;
    }

    public String getShare_ewm_url() {
        return share_ewm_url;
    }

    public void setShare_ewm_url(String share_ewm_url) {
        this.share_ewm_url = share_ewm_url;
    }
}
