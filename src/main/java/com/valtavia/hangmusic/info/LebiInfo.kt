package com.valtavia.hangmusic.info

/** The lebi recharge page: balance and the amounts on offer. */
class LebiInfo {
    var info: InfoBean = InfoBean()
    var list: ArrayList<ListBean> = ArrayList()

    class InfoBean {
        var le_bi: String = ""
    }

    /** status 1 = chosen here. */
    class ListBean {
        var title: String = ""
        var lebi_num: Int = 0
        var price: Int = 0
        var status: Int = 0
    }
}
