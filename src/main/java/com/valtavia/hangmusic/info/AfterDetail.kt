/*
 * Models an after-sale reply in two shapes: details, product and addr describe the request itself,
 * while list holds one ListBean per step. Every property starts as an empty bean or list, so
 * whichever shape a reply leaves out reads as blanks and zeros rather than null.
 */
package com.valtavia.hangmusic.info

/** An after-sale request (details, product, return address) or, from the history call, the list of its steps. */
class AfterDetail {
    var details: DetailsBean = DetailsBean()
    var product: ProductBean = ProductBean()
    var addr: AddrBean = AddrBean()
    var list: ArrayList<ListBean> = ArrayList()

    class DetailsBean {
        var id: Int = 0
        var product_id: Int = 0
        var apply_type: String = ""
        var reason: String = ""
        var refund_price: String = ""
        var content: String = ""
        var create_date: String = ""
        var kuaidi_hao: String = ""
        // DetailsBean and ListBean share AfterStatusBean, so a status code means the same thing in
        // the current request and in each history step.
        var after_status: AfterStatusBean = AfterStatusBean()
        // Pictures reuse the comment picture type from CommentInfo, so any change to that type
        // also changes these lists.
        var imgarr: ArrayList<CommentInfo.ListBean.ImgarrBean> = ArrayList()
    }

    class ProductBean {
        var title: String = ""
        var gg_title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
        /**
         * num is an int count, while the prices beside it stay text.
         */
        var num: Int = 0
    }

    class AddrBean {
        var username: String = ""
        var mobile: String = ""
        var address: String = ""
    }

    /** status 4 = refused by the shop (shop_reason says why); msg2 is the status text. */
    class AfterStatusBean {
        /**
         * Defaults to 0 when absent, which is not the refused value 4.
         */
        var status: Int = 0
        var msg2: String = ""
    }

    class ListBean {
        var username: String = ""
        var head_img: String = ""
        var create_date: String = ""
        var check_date: String = ""
        var apply_type: String = ""
        var reason: String = ""
        var refund_price: String = ""
        var content: String = ""
        var shop_reason: String = ""
        var after_status: AfterStatusBean = AfterStatusBean()
        var imgarr: ArrayList<CommentInfo.ListBean.ImgarrBean> = ArrayList()
    }
}
