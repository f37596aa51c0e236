/*
 * Only the nested line type carries data; the outer class has no fields of its own.
 */
package com.valtavia.hangmusic.info

/** A paid goods order. */
class OrderDetailInfo {

    class ProductListBean {
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
        var num: Int = 0
    }
}
