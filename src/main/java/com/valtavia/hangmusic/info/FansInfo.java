/*
 * Holds one page of users for the follow or fans lists: a number plus a list of ListBean rows.
 * Unlike the Kotlin info classes, its fields are private and reachable only through getters and
 * setters. Nothing is defaulted, so every String and the list stay null until set.
 */
package com.valtavia.hangmusic.info;

import java.util.ArrayList;

/** A page of followed users or fans. */
public class FansInfo {
    private int number;
    /**
     * Null rather than empty when the reply has no list, so check it before iterating.
     */
    private ArrayList<ListBean> list;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /** follow_status 1 = I follow them, 2 = mutual, 3 = not followed; type is the tab it was loaded for. */
    public static class ListBean {
        private int id;
        private String username;
        private String head_icon_path;
        private String autograph;
        /**
         * sex is stored as text, not as a numeric code.
         */
        private String sex;
        /**
         * Defaults to 0 when absent, which matches none of the three follow states.
         */
        private int follow_status;
        private int open_status;
        /**
         * Has a setter, so code can tag a row after it has been parsed.
         */
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead_icon_path() {
            return head_icon_path;
        }

        public void setHead_icon_path(String head_icon_path) {
            this.head_icon_path = head_icon_path;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public int getOpen_status() {
            return open_status;
        }

        public void setOpen_status(int open_status) {
            this.open_status = open_status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
