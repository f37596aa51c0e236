/*
 * Holds a page of video rows; each row carries its author, counts, like state and an optional
 * linked goods, all as private fields behind plain getters and setters. ListBean and every type
 * nested in it implement Serializable, because Java serialization of a row also writes its product
 * and that product's goods; a nested type without it would make writing the row into a Bundle
 * throw NotSerializableException. Only voidX has a Gson annotation; the other fields take JSON
 * keys equal to their own names.
 */
package com.valtavia.hangmusic.info;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/** A page of short videos; the list goes to the player screen in a Bundle. */
public class VideoInfo {
    /**
     * Null until setList is called; check before passing it on.
     */
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /** follow_status 1 = liked; voidX is the video file id (JSON "void"). */
    public static class ListBean implements Serializable {
        private int id;
        private int uid;
        private String username;
        private String head_icon_path;
        private String content;
        private int icon;
        private String icon_path;
        /**
         * Text, unlike the int id in voidX below; the two are set independently.
         */
        private String void_path;
        /**
         * Gson reads either JSON key "void" or "voidX" into this field and writes it back as
         * "void"; the Java name can't be void, a keyword. If both keys appear in one object, the
         * one read last wins.
         */
        @SerializedName(value = "void", alternate = {"voidX"})
        private int voidX;
        private int muic_id;
        private int shop_id;
        private String create_time;
        private String date_time;
        private int browse_number;
        private int comment_number;
        private int follow_number;
        /**
         * An int flag; 0 when absent, so a row without it shows as not liked.
         */
        private int follow_status;
        /**
         * Null when the data has no product object; check before calling getProduct().getList().
         */
        private ProductBean product;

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

        public String getVoid_path() {
            return void_path;
        }

        public void setVoid_path(String void_path) {
            this.void_path = void_path;
        }

        public int getVoidX() {
            return voidX;
        }

        public void setVoidX(int voidX) {
            this.voidX = voidX;
        }

        public int getMuic_id() {
            return muic_id;
        }

        public void setMuic_id(int muic_id) {
            this.muic_id = muic_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public int getBrowse_number() {
            return browse_number;
        }

        public void setBrowse_number(int browse_number) {
            this.browse_number = browse_number;
        }

        public int getComment_number() {
            return comment_number;
        }

        public void setComment_number(int comment_number) {
            this.comment_number = comment_number;
        }

        public int getFollow_number() {
            return follow_number;
        }

        public void setFollow_number(int follow_number) {
            this.follow_number = follow_number;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        /** product_status 1 = a goods is linked. */
        public static class ProductBean implements Serializable {
            private int product_status;
            /**
             * Despite its name this holds one GoodsBean, not a collection; it may be null whatever
             * product_status says, since nothing here ties the two.
             */
            private GoodsBean list;

            public int getProduct_status() {
                return product_status;
            }

            public void setProduct_status(int product_status) {
                this.product_status = product_status;
            }

            public GoodsBean getList() {
                return list;
            }

            public void setList(GoodsBean list) {
                this.list = list;
            }

            /**
             * Only an id and a picture path; Serializable like its holders so the row can still be
             * written whole.
             */
            public static class GoodsBean implements Serializable {
                private int id;
                private String icon_path;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getIcon_path() {
                    return icon_path;
                }

                public void setIcon_path(String icon_path) {
                    this.icon_path = icon_path;
                }
            }
        }
    }
}
