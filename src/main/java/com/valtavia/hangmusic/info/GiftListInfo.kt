package com.valtavia.hangmusic.info

/** A gift the user received; accept_status 1 = collected. */
class GiftListInfo {
    var id: Int = 0
    var return_id: Int = 0
    var title: String = ""
    var imgurl: String = ""
    var le_bi: String = ""
    var create_time: String = ""
    var accept_status: Int = 0
}
