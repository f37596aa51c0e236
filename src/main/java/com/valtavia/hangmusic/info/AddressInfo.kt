/*
 * Moves one address between screens through Android's Parcel mechanism. The secondary constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR builds new
 * instances through that constructor. Adding or reordering a field needs the same change in both
 * places; otherwise later values are read into the wrong fields.
 */
package com.valtavia.hangmusic.info

import android.os.Parcel
import android.os.Parcelable

/**
 * A delivery address of the user; is_default 1 = the default one. Passed to the edit and order
 * screens as a Parcelable extra ("info").
 */
class AddressInfo() : Parcelable {
    var id: Int = 0
    var uid: Int = 0
    var username: String = ""
    var mobile: String = ""
    var province_id: Int = 0
    var city_id: Int = 0
    var county_id: Int = 0
    /** Province, city and county names, shown before address. */
    var zone_title: String = ""
    var address: String = ""
    var is_default: Int = 0

    /**
     * readString may return null, and "?: \"\"" turns that into an empty string so the non-null
     * String properties stay valid.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        uid = parcel.readInt()
        username = parcel.readString() ?: ""
        mobile = parcel.readString() ?: ""
        province_id = parcel.readInt()
        city_id = parcel.readInt()
        county_id = parcel.readInt()
        zone_title = parcel.readString() ?: ""
        address = parcel.readString() ?: ""
        is_default = parcel.readInt()
    }

    /**
     * The write order must mirror the constructor: id, uid, username, mobile, the three region
     * ids, zone_title, address, then is_default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(uid)
        parcel.writeString(username)
        parcel.writeString(mobile)
        parcel.writeInt(province_id)
        parcel.writeInt(city_id)
        parcel.writeInt(county_id)
        parcel.writeString(zone_title)
        parcel.writeString(address)
        parcel.writeInt(is_default)
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AddressInfo> {
        override fun createFromParcel(parcel: Parcel): AddressInfo = AddressInfo(parcel)
        /**
         * Returns an array of nulls that the framework fills after reading each element.
         */
        override fun newArray(size: Int): Array<AddressInfo?> = arrayOfNulls(size)
    }
}
