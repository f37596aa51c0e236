/*
 * Pairs one comment (info) with its replies (list). Both start as empty defaults, so a reply that
 * omits either one reads as blanks instead of null. Pictures reuse the CommentInfo picture type.
 */
package com.valtavia.hangmusic.info

/** A goods comment with its replies; InfoBean is also one row of "my comments". */
class CommentDetail {
    var info: InfoBean = InfoBean()
    var list: ArrayList<ListBean> = ArrayList()

    class InfoBean {
        var id: Int = 0
        var uid: Int = 0
        var username: String = ""
        var head_img: String = ""
        var content: String = ""
        var create_date: String = ""
        // A numeric Long beside the create_date text, so times can be compared without parsing the
        // date string.
        var create_time: Long = 0L
        var click_count: Int = 0
        var click_status: Int = 0
        var comment_count: Int = 0
        var additional_comment: String = ""
        var additional_date: String = ""
        var video_url: String = ""
        var imgarr: ArrayList<CommentInfo.ListBean.ImgarrBean> = ArrayList()
        var proinfo: ProinfoBean = ProinfoBean()
    }

    class ProinfoBean {
        var gg_title: String = ""
    }

    /** A reply; lev 1 = direct reply to the comment. */
    class ListBean {
        var id: Int = 0
        var uid: Int = 0
        var xt_pid: Int = 0
        /**
         * Defaults to 0 when absent, which is not the direct-reply value 1.
         */
        var lev: Int = 0
        var username: String = ""
        var reply_name: String = ""
        var head_img: String = ""
        var content: String = ""
        var create_date: String = ""
        var click_count: Int = 0
        var click_status: Int = 0
    }
}
