package com.valtavia.hangmusic.info

/** The shopping cart. status 1 = selected here; kc_status 0 = out of stock; gg_icon 0 = edit mode mark. */
class CarInfo {
    var counts: Int = 0
    var total_price: String = ""
    var product_list: ArrayList<ProductListBean> = ArrayList()

    class ProductListBean {
        var car_id: Int = 0
        var product_id: Int = 0
        var gg_id: Int = 0
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
        var num: Int = 0
        var stock: Int = 0
        var kc_status: Int = 0
        var status: Int = 0
        var gg_icon: Int = 0
    }
}
