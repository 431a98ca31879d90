/*
 * Telemedicine category record that Gson fills from JSON and that can cross a Parcel, also serving
 * as a SimpleSpinnerData item through its id and name.
 */
package com.mm.ondoctor.version_2.dataVO

import android.os.Parcel
import android.os.Parcelable
import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

data class TelemedicineCategoryVO(
    @SerializedName("telemedicineCategoryId")
    override val telemedicineCategoryId: Long,
    @SerializedName("name")
    override val name: String,
    @SerializedName("iconImage")
    val iconImage:String? = ""
) : SimpleSpinnerData, Parcelable {

    /**
     * Fields go out in the fixed order id, name, icon, and createFromParcel reads them back in
     * that order, so a new field must be added at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(telemedicineCategoryId)
        parcel.writeString(name)
        parcel.writeString(iconImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelemedicineCategoryVO> {
        override fun createFromParcel(parcel: Parcel): TelemedicineCategoryVO {
            // writeToParcel always writes name as a non-null String, so the assertion holds for
            // parcels it wrote, while iconImage may come back null.
            return TelemedicineCategoryVO(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<TelemedicineCategoryVO?> {
            return arrayOfNulls(size)
        }
    }
}
