/*
 * Holds one VIP card order as text fields, with num the only number; all start as an empty string
 * or 0.
 */
package com.valtavia.hangmusic.info

/** A VIP card order. */
class VipOrderInfo {
    var username: String = ""
    var head_img: String = ""
    var order_number: String = ""
    var create_date: String = ""
    var pay_time: String = ""
    var pay_price: String = ""
    var num: Int = 0
    var sjxf_title: String = ""
    var card_type_title: String = ""
}
