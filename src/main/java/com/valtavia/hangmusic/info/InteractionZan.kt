package com.valtavia.hangmusic.info

/** A like on one of the user's comments. */
class InteractionZan {
    var username: String = ""
    var headimg: String = ""
    var create_date: String = ""
    var content: String = ""
    var my_name: String = ""
    var imgarr: ArrayList<String> = ArrayList()
}
