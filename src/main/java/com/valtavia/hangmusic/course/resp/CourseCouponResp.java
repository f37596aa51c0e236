/*
 * Holds one coupon's id, title, value and type fields, its two prices as floats, and a select flag
 * that starts false.
 */
package com.valtavia.hangmusic.course.resp;

/** A coupon on the course order page; area_type 1 = usable, 2 = not usable; select is local. */
public class CourseCouponResp {
    public int id;
    public String title;
    /**
     * val is a String while jian_price and dikou_price are floats, so the shown value and the
     * numbers used in sums are separate fields.
     */
    public String val;
    public int type;
    /**
     * area_type is 0 when absent, which is neither the usable 1 nor the unusable 2.
     */
    public int area_type;
    /**
     * jian_price and dikou_price default to 0.0 when their keys are absent.
     */
    public float jian_price;
    public float dikou_price;
    public boolean select;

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

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArea_type() {
        return area_type;
    }

    public void setArea_type(int area_type) {
        this.area_type = area_type;
    }

    public float getJian_price() {
        return jian_price;
    }

    public void setJian_price(float jian_price) {
        this.jian_price = jian_price;
    }

    public float getDikou_price() {
        return dikou_price;
    }

    public void setDikou_price(float dikou_price) {
        this.dikou_price = dikou_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
