/*
 * Holds user fields that all start empty or zero and have no public setters.
 */
package com.valtavia.hangmusic.info

class ShangInfo {
    val username: String = ""
    val le_bi: String = ""
    var uid: Int = 0
        private set
    var head_icon: Int = 0
        private set
    val head_img: String = ""
}
