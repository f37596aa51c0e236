package com.valtavia.hangmusic.info

/** A star-plan article with the goods or courses it links to. */
class StartDetail {
    var details: DetailsBean = DetailsBean()
    var return_list: ArrayList<ReturnListBean> = ArrayList()

    /** return_type 1 = goods, 2 = courses. */
    class DetailsBean {
        var title: String = ""
        var bref: String = ""
        var content: String = ""
        var imgurl: String = ""
        var create_time: String = ""
        var video_url: String = ""
        var audio_url: String = ""
        var return_type: Int = 0
    }

    class ReturnListBean {
        var id: Int = 0
        var title: String = ""
        var imgurl: String = ""
        var new_price: String = ""
    }
}
