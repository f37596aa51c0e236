/*
 * Pairs an id and title with the list of AddressInfoPO entries nested under it.
 */
package com.valtavia.hangmusic.info

data class CCodePO(
    val id: String,
    val title: String,
    val three_list: List<AddressInfoPO>
)
