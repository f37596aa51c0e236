/*
 * Carries one goods order for both the list and details screens: amounts as text, timestamps, a
 * status bean, logistics lines and two lists of SonListBean lines. son_list and product_list share
 * one type, so the same row code can read either list.
 */
package com.valtavia.hangmusic.info

/** A goods order (list row or details). status_info.orderStatus 1 unpaid .. 5 done, 7, 8 expired. */
class GoodsInfo {
    var id: Int = 0
    var order_number: String = ""
    var pay_price: String = ""
    var pay_type: Int = 0
    var pay_time: String = ""
    var create_date: String = ""
    /**
     * create_time is an Int while zfend_time is a Long; an Int can hold seconds but would overflow
     * on millisecond values.
     */
    var create_time: Int = 0
    var zfend_time: Long = 0L
    var order_user: String = ""
    var order_mobile: String = ""
    var address: String = ""
    var remark: String = ""
    var send_price: String = ""
    var coupon_price: String = ""
    var lebi_price: String = ""
    /**
     * Starts as an empty bean, so orderStatus reads 0 when the reply omits it, which is none of
     * the listed states.
     */
    var status_info: StatusInfoBean = StatusInfoBean()
    var wuliu_info: ArrayList<WuliuInfoBean> = ArrayList()
    var son_list: ArrayList<SonListBean> = ArrayList()
    var product_list: ArrayList<SonListBean> = ArrayList()

    class StatusInfoBean {
        var orderStatus: Int = 0
        var msg: String = ""
    }

    class WuliuInfoBean {
        var context: String = ""
    }

    /** An order line. When a comment is written, coupon_price holds its text, lebi_price the video id, after_status the score. */
    class SonListBean {
        var id: Int = 0
        var order_id: Int = 0
        var product_id: Int = 0
        var gg_id: Int = 0
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var num: Int = 0
        var old_price: String = ""
        var new_price: String = ""
        var pay_price: String = ""
        var status: Int = 0
        /**
         * A line has after_status both directly and inside after_info, so check which of the two a
         * screen reads.
         */
        var after_status: Int = 0
        var after_info: AfterInfoBean = AfterInfoBean()
        var coupon_price: String = ""
        var lebi_price: String = ""
        /**
         * The only nullable text on a line, so check it before use.
         */
        var videourl: String? = null
        /**
         * Reuses GoodsDetail's picture type, so img_id and position are available when a comment
         * is written.
         */
        var imgarr: ArrayList<GoodsDetail.DetailsBean.ImgarrBean> = ArrayList()
    }

    class AfterInfoBean {
        var after_status: Int = 0
    }
}
