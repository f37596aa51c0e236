package com.valtavia.hangmusic.info

/** A song in the music library lists. */
class DataBaseInfo {
    var id: Int = 0
    var title: String = ""
    var f_title: String = ""
    var imgurl: String = ""
    var tab: ArrayList<String> = ArrayList()
    var is_collect: Int = 0
    var yuan_music: String = ""
    var ban_music: String = ""
}
