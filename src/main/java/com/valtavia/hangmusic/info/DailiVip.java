/*
 * Carries a String total and an ArrayList of ListDTO rows. Every field is public and the numbers
 * are boxed Integers, so a missing value stays null rather than 0, and list itself is null until
 * it is assigned.
 */
package com.valtavia.hangmusic.info;

import java.util.ArrayList;

public class DailiVip {

    public String total;
    public ArrayList<ListDTO> list;

    public static class ListDTO {

        public Integer id;
        public Integer uid;
        public String username;
        public String mobile;
        public String money;
        public Integer type;
        public Integer order_id;
        public Integer course_id;
        public String course_type;
        public String car_type;
        public String icon;
        public String title;
        public String new_price;
        public String create_time;
        public Integer num;
        public Integer admin_id;
        public String head_icon;
    }
}
