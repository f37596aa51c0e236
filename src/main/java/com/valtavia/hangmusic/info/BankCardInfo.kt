package com.valtavia.hangmusic.info

import java.io.Serializable

/** A saved bank card; passed to the edit screen as a Serializable extra. */
class BankCardInfo : Serializable {
    var id: Int = 0
    var bankName: String = ""
    /** The card number as shown. */
    var bankCode: String = ""
    /** The full card number sent back when the shown one is unchanged. */
    var bankCodeB: String = ""
    var bankUsername: String = ""
    var sfcardCode: String = ""
    var typeTitle: String = ""
}
