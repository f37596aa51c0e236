package com.valtavia.hangmusic.info

/** A line of the points or lebi history; type 1 = income. */
class IntegerDetail {
    var title: String = ""
    var type: Int = 0
    var pay_score: String = ""
    var pay_lebi: String = ""
    var create_date: String = ""
}
