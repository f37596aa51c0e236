package com.valtavia.hangmusic.info

/** A post in the forum lists; top 1 = pinned. */
class XingInfo {
    var id: Int = 0
    var uid: Int = 0
    var title: String = ""
    var username: String = ""
    var browse: Int = 0
    var comment_number: Int = 0
    var top: Int = 0
    var icon_path_array: ArrayList<IconPathArrayBean> = ArrayList()

    class IconPathArrayBean {
        var icon_path: String = ""
    }
}
