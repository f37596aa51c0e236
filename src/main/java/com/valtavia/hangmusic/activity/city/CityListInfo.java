/*
 * Models a city list response for Gson: hot_city carries a flat list of hot cities, and other_city
 * carries a list of objects that bucket CityEntity records under single capital-letter keys from A
 * to Z. Hot cities use their own type, which repeats CityEntity's annotated fields and also
 * indexes by title, so both kinds can be shown in an indexable list. Gson leaves a list null when
 * its key is absent from the JSON, so code reading hotCity, otherCity or any letter bucket has to
 * check for null first.
 */
package com.valtavia.hangmusic.activity.city;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

public class CityListInfo {

    /**
     * Hot cities arrive already flat, with no letter grouping.
     */
    @SerializedName("hot_city")
    public List<HotCityDTO> hotCity;
    @SerializedName("other_city")
    public List<OtherCityDTO> otherCity;

    /**
     * Declares the same JSON keys as CityEntity but is a separate type, so a hot city cannot be
     * passed straight to an adapter typed on CityEntity without copying its fields across.
     */
    public static class HotCityDTO implements IndexableEntity {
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

        @Override
        public void setFieldIndexBy(String indexBy) {

        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {

        }

        /**
         * Returns title, matching CityEntity, so hot and other cities are indexed by the same
         * text.
         */
        @Override
        public String getFieldIndexBy() {
            return title;
        }
    }

    /**
     * Each of the twenty-six fields holds the cities listed under the JSON key of the same capital
     * letter; because every letter is its own field, reading all buckets means naming each field
     * in turn, and a letter with no cities is null rather than empty when the key is left out.
     */
    public static class OtherCityDTO {
        @SerializedName("A")
        public List<CityEntity> a;
        @SerializedName("B")
        public List<CityEntity> b;
        @SerializedName("C")
        public List<CityEntity> c;
        @SerializedName("D")
        public List<CityEntity> d;
        @SerializedName("E")
        public List<CityEntity> e;
        @SerializedName("F")
        public List<CityEntity> f;
        @SerializedName("G")
        public List<CityEntity> g;
        @SerializedName("H")
        public List<CityEntity> h;
        @SerializedName("I")
        public List<CityEntity> i;
        @SerializedName("J")
        public List<CityEntity> j;
        @SerializedName("K")
        public List<CityEntity> k;
        @SerializedName("L")
        public List<CityEntity> l;
        @SerializedName("M")
        public List<CityEntity> m;
        @SerializedName("N")
        public List<CityEntity> n;
        @SerializedName("O")
        public List<CityEntity> o;
        @SerializedName("P")
        public List<CityEntity> p;
        @SerializedName("Q")
        public List<CityEntity> q;
        @SerializedName("R")
        public List<CityEntity> r;
        @SerializedName("S")
        public List<CityEntity> s;
        @SerializedName("T")
        public List<CityEntity> t;
        @SerializedName("U")
        public List<CityEntity> u;
        @SerializedName("V")
        public List<CityEntity> v;
        @SerializedName("W")
        public List<CityEntity> w;
        @SerializedName("X")
        public List<CityEntity> x;
        @SerializedName("Y")
        public List<CityEntity> y;
        @SerializedName("Z")
        public List<CityEntity> z;
    }
}
