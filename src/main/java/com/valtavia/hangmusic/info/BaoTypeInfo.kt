package com.valtavia.hangmusic.info

/** The items of a star-plan sign-up; status 1 = chosen here. */
class BaoTypeInfo {
    var submit_status: Int = 0
    var xm_list: ArrayList<XmListBean> = ArrayList()

    class XmListBean {
        var id: Int = 0
        var title: String = ""
        var status: Int = 0
    }
}
