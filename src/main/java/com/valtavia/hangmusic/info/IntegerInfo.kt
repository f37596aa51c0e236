package com.valtavia.hangmusic.info

/** The points page: balance, sign-in days and the points per task. */
class IntegerInfo {
    var score: String = ""
    var this_day_status: Int = 0
    var total_days: Int = 0
    var task: TaskBean = TaskBean()
    var list: ArrayList<ListBean> = ArrayList()

    class TaskBean {
        var reg_score: String = ""
        var buyvip_score: String = ""
        var product_score: String = ""
        var msg_score: String = ""
        var views_score: String = ""
    }

    class ListBean {
        var title: String = ""
        var sign_status: Int = 0
    }
}
