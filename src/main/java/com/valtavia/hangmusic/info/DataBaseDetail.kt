package com.valtavia.hangmusic.info

/** A song of the music library with its sheets and audio files. */
class DataBaseDetail {
    var id: Int = 0
    var title: String = ""
    var f_title: String = ""
    var imgurl: String = ""
    var tab: ArrayList<String> = ArrayList()
    var imgarr: ArrayList<ImgarrBean> = ArrayList()
    var is_collect: Int = 0
    /** 1 = already downloaded by the user. */
    var user_down_res: Int = 0
    var need_score: String = ""
    var need_lebi: String = ""
    var yuan_music: String = ""
    var ban_music: String = ""

    class ImgarrBean {
        var imgurl: String = ""
    }
}
