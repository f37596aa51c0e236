package com.valtavia.hangmusic.info

/** A collected live recording; status and can_dui are local selection state. */
class CollectionLife {
    var id: Int = 0
    var username: String = ""
    var head_icon_path: String = ""
    var zb_brief: String = ""
    var score_status: Int = 0
    var use_score: Int = 0
    var status: Int = 0
    var can_dui: Int = 0
}
