/*
 * Holds a post's header fields and its ordered content blocks as private fields behind getters and
 * setters with no logic. Object fields start null and ints 0, so getList returns null until
 * setList is called.
 */
package com.valtavia.hangmusic.info;

import java.util.ArrayList;

/** A post with its content blocks. */
public class XingDetail {
    private int id;
    private int uid;
    private int category_star_id;
    private String title;
    private String username;
    private String head_icon_path;
    private String create_time;
    /**
     * Int flags; 0 when absent, which reads the same as an explicit 0.
     */
    private int member_follow_status;
    private int invitation_fabulous_status;
    /**
     * An ArrayList in block order; null until setList, so check before looping.
     */
    private ArrayList<ListBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCategory_star_id() {
        return category_star_id;
    }

    public void setCategory_star_id(int category_star_id) {
        this.category_star_id = category_star_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getMember_follow_status() {
        return member_follow_status;
    }

    public void setMember_follow_status(int member_follow_status) {
        this.member_follow_status = member_follow_status;
    }

    public int getInvitation_fabulous_status() {
        return invitation_fabulous_status;
    }

    public void setInvitation_fabulous_status(int invitation_fabulous_status) {
        this.invitation_fabulous_status = invitation_fabulous_status;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /** A block: type 1 = text, 2 = picture; icon is the picture id. */
    public static class ListBean {
        /**
         * An int; values other than 1 and 2 get no meaning here, so a renderer must decide how to
         * treat them.
         */
        private int type;
        private String content;
        /**
         * Kept apart from icon_path below, which holds the path as text; setting one doesn't set
         * the other.
         */
        private int icon;
        private String icon_path;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getIcon_path() {
            return icon_path;
        }

        public void setIcon_path(String icon_path) {
            this.icon_path = icon_path;
        }
    }
}
