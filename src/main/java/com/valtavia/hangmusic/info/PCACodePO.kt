/*
 * Top tier of a three-level list: an id, a title and its CCodePO children.
 */
package com.valtavia.hangmusic.info

data class PCACodePO(
    val id: String,
    val title: String,
    val two_list: List<CCodePO>
)
