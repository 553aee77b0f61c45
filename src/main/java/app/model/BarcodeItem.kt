/*
 * Carries a type code, a title, a subtitle and an untyped extra through a Parcel. writeToParcel
 * writes the four fields, and CREATOR rebuilds the item through the private constructor, which
 * must read them back in the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class BarcodeItem : Parcelable {

    public var type: Int
    public var title: String?
    public var subTitle: String?
    public var extra : Any? = null

    constructor(type: Int, title: String, subTitle: String) {
        this.type = type
        this.title = title
        this.subTitle = subTitle
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(subTitle)
        // extra goes through writeValue, so it must be null or a type a Parcel can write.
        dest.writeValue(extra)
    }

    override fun describeContents(): Int = 0

    private constructor(`in`: Parcel) {
        type = `in`.readInt()
        title = `in`.readString()
        subTitle = `in`.readString()
        extra = `in`.readValue(Any::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeItem> {
            override fun createFromParcel(`in`: Parcel): BarcodeItem {
                return BarcodeItem(`in`)
            }

            override fun newArray(size: Int): Array<BarcodeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
