/*
 * Opens the private "BarCode" preferences through the app-wide context on every call; the platform
 * caches the instance.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.lj.barcodereader.BarcodeReader

/**
 * The "BarCode" preferences that SettingsFragment writes.
 */
object SettingsHelper {
    fun get(): SharedPreferences = BarcodeReader.getContext().getSharedPreferences("BarCode", Context.MODE_PRIVATE)
}
