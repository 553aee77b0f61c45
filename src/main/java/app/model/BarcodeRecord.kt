/*
 * Stores one scanned barcode as a row of the Room table barcode, and lets the same object travel
 * through a Parcel. Room fills the fields through the no-argument constructor. CREATOR rebuilds a
 * copy through the private constructor, which reads the six fields in the order writeToParcel
 * writes them.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "barcode")
class BarcodeRecord : Parcelable {

    @PrimaryKey(autoGenerate = true)
    public var barcodeId: Int = 0

    @ColumnInfo(name = "title")
    public var title: String? = null

    @ColumnInfo(name = "dateString")
    public var dateString: String? = null

    @ColumnInfo(name = "type")
    public var type: Int = 0

    @JvmField
    @ColumnInfo(name = "rawString")
    public var rawString: String? = null

    @ColumnInfo(name = "displayValue")
    public var displayValue: String? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id is parceled as well, so a copy read back from a Parcel still points at the same
        // row.
        dest.writeInt(barcodeId)
        dest.writeString(title)
        dest.writeString(dateString)
        dest.writeInt(type)
        dest.writeString(rawString)
        dest.writeString(displayValue)
    }

    override fun describeContents(): Int = 0

    private constructor(`in`: Parcel) {
        barcodeId = `in`.readInt()
        title = `in`.readString()
        dateString = `in`.readString()
        type = `in`.readInt()
        rawString = `in`.readString()
        displayValue = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeRecord> {
            override fun createFromParcel(`in`: Parcel): BarcodeRecord {
                return BarcodeRecord(`in`)
            }

            override fun newArray(size: Int): Array<BarcodeRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

}
