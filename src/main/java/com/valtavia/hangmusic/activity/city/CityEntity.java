/*
 * Holds one city record that Gson fills from JSON, each annotated field taking the value of the
 * key named in its annotation, and offers the record's title as the text an indexable list sorts
 * and groups by.
 */
package com.valtavia.hangmusic.activity.city;

import com.google.gson.annotations.SerializedName;

import me.yokeyword.indexablerv.IndexableEntity;

public class CityEntity implements IndexableEntity {
    @SerializedName("id")
    public Integer id;
    @SerializedName("pid")
    public Integer pid;
    @SerializedName("title")
    public String title;
    @SerializedName("level")
    public Integer level;
    @SerializedName("city_code")
    public String cityCode;
    @SerializedName("area_code")
    public String areaCode;
    @SerializedName("center")
    public String center;
    @SerializedName("is_hot")
    public Integer isHot;
    @SerializedName("update_time")
    public Integer updateTime;
    @SerializedName("sort")
    public Integer sort;
    @SerializedName("status")
    public Integer status;
    @SerializedName("send_price")
    public String sendPrice;
    @SerializedName("manzu_price")
    public String manzuPrice;
    @SerializedName("szm")
    public String szm;
    /**
     * Fields without a SerializedName annotation are matched by Gson under their own field names,
     * so a JSON key must be spelled exactly Name, key, BrandId, Icon or nick to fill them.
     */
    public String Name;
    public String key;

    public String BrandId;
    public String Icon;
    public String nick;

    private String avatar;

    private String mobile;

    @Override
    public void setFieldIndexBy(String indexBy) {

    }

    /**
     * Returns title, so entries are grouped and ordered by their display name rather than by any
     * code field.
     */
    @Override
    public String getFieldIndexBy() {
        return this.title;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
