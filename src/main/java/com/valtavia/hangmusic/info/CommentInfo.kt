package com.valtavia.hangmusic.info

/** A page of comments (goods or post) with the counts per filter. */
class CommentInfo {
    var total_count: Int = 0
    var count_a: Int = 0
    var count_b: Int = 0
    var count_c: Int = 0
    var count_d: Int = 0
    var list: ArrayList<ListBean> = ArrayList()

    class ListBean {
        var id: Int = 0
        var uid: Int = 0
        var type: Int = 0
        var username: String = ""
        var head_img: String = ""
        var content: String = ""
        var create_date: String = ""
        var click_count: Int = 0
        var click_status: Int = 0
        var comment_count: Int = 0
        /** null when there is no follow-up comment. */
        var additional_comment: String? = null
        var additional_date: String = ""
        var video_url: String = ""
        var proinfo: ProinfoBean = ProinfoBean()
        var imgarr: ArrayList<ImgarrBean> = ArrayList()

        /** A picture (or, with img_id "-12", the video) of a comment; count is the "+n" badge. */
        class ImgarrBean {
            var img_id: String = ""
            var imgurl: String = ""
            var count: Int = 0
        }
    }

    class ProinfoBean {
        var gg_title: String = ""
    }
}
