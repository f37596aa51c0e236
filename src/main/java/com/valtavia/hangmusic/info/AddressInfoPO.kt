/*
 * Holds an id and a title, and the picker shows the title as its display text.
 */
package com.valtavia.hangmusic.info

import com.wt.weiutils.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(
    val id: String,
    val title: String
):IPickerViewData{
    override fun getPickerViewText(): String {
        return title
    }
}
