package com.valtavia.hangmusic.info

/** A coupon; type 3 = amount off, 2 = discount; area_type 1 = usable, 2 = used or expired. */
class CouponInfo {
    var id: Int = 0
    var title: String = ""
    var `val`: String = ""
    var type: Int = 0
    var manzu: String = ""
    var area_type: Int = 0
    var start_time: String = ""
    var end_time: String = ""
    var remark: String = ""
    var num: Int = 0
    var yl_num: Int = 0
    var get_scale: String = ""
}
