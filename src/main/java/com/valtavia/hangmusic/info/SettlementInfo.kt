/*
 * Holds everything the confirmation page reads in one object; every field starts non-null (empty
 * lists, empty strings, zero), so the page can read it before any data arrives.
 */
package com.valtavia.hangmusic.info

/** The order confirmation page: lines, default address, coupons, prices. */
class SettlementInfo {
    var list: ArrayList<ListBean> = ArrayList()
    var default_address: DefaultAddressBean = DefaultAddressBean()
    /**
     * Counts kept beside the two coupon lists; nothing here keeps them equal to coupon.size() and
     * nocan_coupon.size().
     */
    var can_use_count: Int = 0
    var nocan_use_count: Int = 0
    /**
     * Both coupon lists share one row type, so usable and unusable coupons are told apart only by
     * which list holds them.
     */
    var coupon: ArrayList<NocanCouponBean> = ArrayList()
    var nocan_coupon: ArrayList<NocanCouponBean> = ArrayList()
    var other: OtherBean = OtherBean()
    var send_price: String = ""
    var user_lebi: String = ""

    class ListBean {
        var product_id: Int = 0
        var gg_id: Int = 0
        var car_id: Int = 0
        var num: Int = 0
        var visit_code: String = ""
        var vip_zhe_kou: String = ""
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
    }

    class DefaultAddressBean {
        var id: Int = 0
        var uid: Int = 0
        var province_id: Int = 0
        var city_id: Int = 0
        var county_id: Int = 0
        var address: String = ""
        var xx_address: String = ""
        var username: String = ""
        var mobile: String = ""
    }

    class OtherBean {
        /**
         * Totals are Doubles while line prices are Strings, so mixing them needs parsing first.
         */
        var old_total_price: Double = 0.0
        var total_price: Double = 0.0
    }

    /** A coupon; status 1 = chosen here, area_type 1 = usable. The "none" row has no prices. */
    class NocanCouponBean {
        var id: Int = 0
        var title: String = ""
        var `val`: String = ""
        var type: Int = 0
        var area_type: Int = 0
        var status: Int = 0
        /**
         * The only nullable fields in this class; guard reads with ?. or a null check.
         */
        var jian_price: String? = null
        var dikou_price: String? = null
    }
}
