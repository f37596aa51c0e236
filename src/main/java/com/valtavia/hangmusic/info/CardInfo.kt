package com.valtavia.hangmusic.info

/** The VIP cards on offer and the user's current card level (user_type 1..5). */
class CardInfo {
    var user_type: Int = 0
    var user_type_title: String = ""
    var card_config: ArrayList<CardConfigBean> = ArrayList()

    class CardConfigBean {
        var price: String = ""
        var minnum: Int = 0
        var content: String = ""
    }
}
