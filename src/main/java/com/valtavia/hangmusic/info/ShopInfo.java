/*
 * Holds the shop page data as private fields behind getters and setters with no logic, in two
 * nested static classes for banners and the hot block, with a third inside the hot block for its
 * goods. Object fields start null, so getBanner and getHot_flag return null until set and their
 * lists must be checked before looping. Prices, sale counts and rebates are text, while the cart
 * count and ids are ints.
 */
package com.valtavia.hangmusic.info;

import java.util.ArrayList;

/** The shop home page: banners and the hot goods. */
public class ShopInfo {
    /**
     * Null until setBanner is called, not an empty list.
     */
    private ArrayList<BannerBean> banner;
    private HotFlagBean hot_flag;

    public ArrayList<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerBean> banner) {
        this.banner = banner;
    }

    public HotFlagBean getHot_flag() {
        return hot_flag;
    }

    public void setHot_flag(HotFlagBean hot_flag) {
        this.hot_flag = hot_flag;
    }

    public static class BannerBean {
        private String imgurl;
        private int linktype;
        private String url;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getLinktype() {
            return linktype;
        }

        public void setLinktype(int linktype) {
            this.linktype = linktype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class HotFlagBean {
        /**
         * An int count taken as given; 0 when it was never set.
         */
        private int my_car_nums;
        /**
         * Null until set; the only goods list this class holds.
         */
        private ArrayList<ProductListBean> product_list;

        public int getMy_car_nums() {
            return my_car_nums;
        }

        public void setMy_car_nums(int my_car_nums) {
            this.my_car_nums = my_car_nums;
        }

        public ArrayList<ProductListBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(ArrayList<ProductListBean> product_list) {
            this.product_list = product_list;
        }

        /** select is local: the goods chosen for a video. */
        public static class ProductListBean {
            private int id;
            private String title;
            private String imgurl;
            /**
             * Price kept as text; parse it before comparing or adding.
             */
            private String new_price;
            private String sale_num;
            private String vip_rebate;
            /**
             * Starts false for each new row and changes only through setSelect, so a freshly
             * filled list has nothing chosen.
             */
            private boolean select;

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

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getNew_price() {
                return new_price;
            }

            public void setNew_price(String new_price) {
                this.new_price = new_price;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            public String getVip_rebate() {
                return vip_rebate;
            }

            public void setVip_rebate(String vip_rebate) {
                this.vip_rebate = vip_rebate;
            }

            /**
             * Named isSelect, as Java beans name boolean getters, not getSelect.
             */
            public boolean isSelect() {
                return select;
            }

            /**
             * Rows are held by reference in the list getProduct_list returns, so changing the flag
             * here is seen by every holder of that list.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
