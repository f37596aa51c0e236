/*
 * Holds an order line's existing after-sale request so it can be edited. Both beans start empty
 * and non-null. reason_id is stored next to the reason text, and imgarr reuses the CommentInfo
 * picture type.
 */
package com.valtavia.hangmusic.info

/** The after-sale request of one order line, shown when it is edited. */
class AfterInfo {
    var details: DetailsBean = DetailsBean()
    var product: ProductBean = ProductBean()

    class DetailsBean {
        var buyafter_id: Int = 0
        var apply_type: String = ""
        var reason_id: Int = 0
        var reason: String = ""
        var refund_price: String = ""
        var imgarr: ArrayList<CommentInfo.ListBean.ImgarrBean> = ArrayList()
    }

    class ProductBean {
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
        var num: Int = 0
    }
}
