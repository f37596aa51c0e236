/*
 * Holds a goods page: details with its pictures and specs, plus a comment block with a count and
 * the first comments. Every nested bean starts as an empty default. Comment pictures reuse
 * DetailsBean.ImgarrBean, so the fields used for comment upload, img_id and position, also exist
 * on every goods picture.
 */
package com.valtavia.hangmusic.info

/** Goods details with its specs and first comments. */
class GoodsDetail {
    var is_collect: Int = 0
    var details: DetailsBean = DetailsBean()
    var comment: CommentBean = CommentBean()

    class DetailsBean {
        var title: String = ""
        var content: String = ""
        var video_url: String = ""
        var vip_rebate: String = ""
        var fh_addr: String = ""
        var imgarr: ArrayList<ImgarrBean> = ArrayList()
        var son_list: ArrayList<SonListBean> = ArrayList()

        /** A picture; img_id and position are set when one is added to a comment. */
        class ImgarrBean {
            var imgurl: String = ""
            var img_id: String = ""
            var position: Int = 0
        }

        /** A spec; status 1 = chosen here. */
        class SonListBean {
            var id: Int = 0
            var gg_title: String = ""
            var imgurl: String = ""
            var new_price: String = ""
            var old_price: String = ""
            /**
             * Both stock and status default to 0, so a spec that lacks them looks unchosen and out
             * of stock.
             */
            var stock: Int = 0
            var status: Int = 0
        }
    }

    class CommentBean {
        /**
         * Kept apart from comment_list, so its value need not equal the list's size.
         */
        var count: Int = 0
        var comment_list: ArrayList<CommentListBean> = ArrayList()

        class CommentListBean {
            var id: Int = 0
            var username: String = ""
            var head_img: String = ""
            var content: String = ""
            var create_date: String = ""
            var imgarr: ArrayList<DetailsBean.ImgarrBean> = ArrayList()
        }
    }
}
