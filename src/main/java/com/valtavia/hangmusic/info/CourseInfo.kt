package com.valtavia.hangmusic.info

/** A course in the home page and search lists. */
class CourseInfo {
    var id: Int = 0
    var title: String = ""
    var imgurl: String = ""
    var new_price: String = ""
    var study_usernum: String = ""
}
