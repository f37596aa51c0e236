package com.valtavia.hangmusic.info

/** The gifts that can be sent on a post and the user's lebi. */
class GiftInfo {
    var le_bi: String = ""
    var gift: ArrayList<GiftBean>? = null

    /** icon is local: 1 = the chosen gift. */
    class GiftBean {
        var id: Int = 0
        var title: String = ""
        var icon_path: String = ""
        var le_bi: String = ""
        var icon: Int = 0
    }
}
