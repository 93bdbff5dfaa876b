/*
 * Wraps an image file name so it can be passed through a Parcel; the parcel holds only that one
 * string, and getImagePath resolves it through FileUtils.
 */
package xyz.bribeto.note.ui.activity

import android.os.Parcel
import android.os.Parcelable

import xyz.bribeto.note.util.FileUtils

data class AssetElement(private val imageFileName: String) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: ""
    )

    fun getImagePath(): String {
        return FileUtils.getImagePath(imageFileName)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the single field; the Parcel constructor reads it back in the same order.
        parcel.writeString(imageFileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssetElement> {
        override fun createFromParcel(parcel: Parcel): AssetElement {
            return AssetElement(parcel)
        }

        override fun newArray(size: Int): Array<AssetElement?> {
            return arrayOfNulls(size)
        }
    }

}
