/*
 * Pairs a message type code with one nested id; both start at 0 and the holder is never null.
 */
package com.valtavia.hangmusic.info

/** An order message. */
class MessageOrder {
    var return_type: Int = 0
    var son_list: SonListBean = SonListBean()

    class SonListBean {
        var id: Int = 0
    }
}
