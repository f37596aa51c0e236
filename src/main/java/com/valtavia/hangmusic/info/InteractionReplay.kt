/*
 * Describes one reply to the user's comment, with the replied content nested in son_info. son_info
 * starts empty, so its content and picture list are never null, and its imgarr holds plain strings
 * rather than picture beans.
 */
package com.valtavia.hangmusic.info

/** A reply to one of the user's comments. */
class InteractionReplay {
    var id: Int = 0
    var uid: Int = 0
    var xt_pid: Int = 0
    var username: String = ""
    var headimg: String = ""
    var create_date: String = ""
    var content: String = ""
    var my_name: String = ""
    var son_info: SonInfoBean = SonInfoBean()

    class SonInfoBean {
        var content: String = ""
        var imgarr: ArrayList<String> = ArrayList()
    }
}
