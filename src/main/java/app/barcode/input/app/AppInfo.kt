/*
 * Holds a launchable activity's display label, package name and ActivityInfo, sortable by label
 * and able to pass through a Parcel. The internal constructor fills it from a ResolveInfo, loading
 * the label through the PackageManager. writeToParcel and the private Parcel constructor must keep
 * the same field order: label, package name, then activity info.
 */
package app.barcode.input.app

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

class AppInfo : Comparable<AppInfo>, Parcelable {
    var label: String? = null
    var packageName: String? = null
    var activityInfo: ActivityInfo? = null

    internal constructor(info: ResolveInfo, manager: PackageManager) {
        label = info.activityInfo.loadLabel(manager).toString()
        packageName = info.activityInfo.packageName
        activityInfo = info.activityInfo
    }

    private constructor(parcel: Parcel) {
        label = parcel.readString()
        packageName = parcel.readString()
        activityInfo = parcel.readParcelable(ActivityInfo::class.java.classLoader)
    }

    override fun compareTo(other: AppInfo): Int {
        // Compares lowercased labels in the default locale, so "camera" sorts before "Clock"; both
        // labels must be non-null.
        return label!!.lowercase(Locale.getDefault()).compareTo(other.label!!.lowercase(Locale.getDefault()))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(packageName)
        dest.writeParcelable(activityInfo, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<AppInfo> {
            override fun createFromParcel(parcel: Parcel): AppInfo {
                return AppInfo(parcel)
            }

            override fun newArray(size: Int): Array<AppInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
