/*
 * Keeps the login state and small user settings in one private preferences file, always opened
 * through the application context, so any Context works. Missing strings read as "" and missing
 * ints as 0, so 0 or "" means not set. Every write uses apply, which updates memory at once and
 * writes to disk later. Saving null stores "", and clearUidOrToken removes uid and token together
 * while the other keys stay.
 */
package com.valtavia.hangmusic.base

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user and the app's small settings, kept in SharedPreferences.
 */
class Share {

    /**
     * Everything sits in the companion, so Java calls it as Share.Companion.getUid(...).
     */
    companion object {
        private const val NAME = "hangmusic_share"

        private fun sp(context: Context): SharedPreferences =
            context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

        /**
         * The elvis covers a null the platform may return, so callers always get a String.
         */
        private fun getString(context: Context, key: String): String = sp(context).getString(key, "") ?: ""

        private fun putString(context: Context, key: String, value: String?) {
            // A null value is stored as "", so it reads back the same as a missing key.
            sp(context).edit().putString(key, value ?: "").apply()
        }

        /**
         * An id of 0 is indistinguishable from no stored id; ProActivity and BaseActivity treat 0
         * as nobody signed in.
         */
        private fun getInt(context: Context, key: String): Int = sp(context).getInt(key, 0)

        private fun putInt(context: Context, key: String, value: Int) {
            sp(context).edit().putInt(key, value).apply()
        }

        fun getUid(context: Context): Int = getInt(context, "uid")
        fun saveUid(context: Context, uid: Int) = putInt(context, "uid", uid)

        fun getToken(context: Context): String = getString(context, "token")
        fun saveToken(context: Context, token: String?) = putString(context, "token", token)

        /** Logs the user out: the uid and token go, the other settings stay. */
        fun clearUidOrToken(context: Context) {
            // Both removals share one edit, so they are applied together.
            sp(context).edit().remove("uid").remove("token").apply()
        }

        fun getAccount(context: Context): String = getString(context, "account")
        fun saveAccount(context: Context, account: String?) = putString(context, "account", account)

        fun getNickName(context: Context): String = getString(context, "nick_name")
        fun saveNickName(context: Context, name: String?) = putString(context, "nick_name", name)

        fun getUserAvatar(context: Context): String = getString(context, "avatar")
        fun saveAvatar(context: Context, avatar: String?) = putString(context, "avatar", avatar)

        fun getUserType(context: Context): Int = getInt(context, "user_type")
        fun saveUserType(context: Context, type: Int) = putInt(context, "user_type", type)

        fun getInviteCode(context: Context): String = getString(context, "invite_code")
        fun saveInviteCode(context: Context, code: String?) = putString(context, "invite_code", code)

        /** Empty until the user accepted the agreement on first start. */
        fun getFirst(context: Context): String = getString(context, "first")
        /**
         * Any non-empty value marks the agreement as accepted.
         */
        fun saveFirst(context: Context, first: String?) = putString(context, "first", first)

        fun getKefu(context: Context): String = getString(context, "kefu")
        fun saveKefu(context: Context, kefu: String?) = putString(context, "kefu", kefu)

        /** QQ binding marker: empty when not bound. */
        fun getQQ(context: Context): String = getString(context, "qq")
        fun saveQQ(context: Context, qq: String?) = putString(context, "qq", qq)

        /** WeChat binding marker: empty when not bound. */
        fun getWei(context: Context): String = getString(context, "wei")
        fun saveWei(context: Context, wei: String?) = putString(context, "wei", wei)

        fun saveCardName(context: Context, name: String?) = putString(context, "card_name", name)
        fun saveCardNum(context: Context, num: String?) = putString(context, "card_num", num)

        /** Why WeChat was opened: 0 login, 1 share, 2 binding. */
        fun getShareOrLogin(context: Context): Int = getInt(context, "share_or_login")
        fun saveIsShareOrLogin(context: Context, type: Int) = putInt(context, "share_or_login", type)

        fun getShareWXTimelineUrl(context: Context): String = getString(context, "share_wx_timeline_url")
        fun saveShareWXTimelineUrl(context: Context, url: String?) = putString(context, "share_wx_timeline_url", url)

        /** The city list as JSON (a list of names), null when none is stored yet. */
        fun getCityList(context: Context): String? = sp(context).getString("city_list", null)
        fun setList(context: Context, json: String?) = putString(context, "city_list", json)
    }
}
