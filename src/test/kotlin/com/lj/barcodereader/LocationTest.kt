/*
 * Robolectric tests for the location fields of the barcode input form, opened on a BarcodeItem
 * passed as the "data" extra. The first test grants fine location, enables GPS in the shadow
 * LocationManager and reads the fragment's private locationCallback by reflection. It feeds that
 * callback one fix and checks that latitude and longitude land in the two edit texts as their
 * plain Double text. The second test opens the form with no grant and expects a request for coarse
 * and then fine location, in that order.
 */
package com.lj.barcodereader

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.content.Context
import app.barcode.input.LocationFragment
import app.model.BarcodeItem
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.lj.barcodereader.createbarcode.input.BarcodeInputActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LocationTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openForm() = launch(BarcodeInputActivity::class.java,
        Intent(app, BarcodeInputActivity::class.java).putExtra("data", BarcodeItem(10, "Location", "Sub")))

    @Test
    fun firstLocationFillsTheFields() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = openForm()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.container) as LocationFragment
        // the fused location provider hands its first result to the fragment's callback
        val callback = LocationFragment::class.java.getDeclaredField("locationCallback")
            .apply { isAccessible = true }.get(fragment) as LocationCallback
        val location = Location("fused").apply { latitude = 51.5; longitude = -0.12 }
        callback.onLocationResult(LocationResult.create(listOf(location)))
        assertEquals("51.5", text(screen, R.id.edtLatitude))
        assertEquals("-0.12", text(screen, R.id.edtLongitude))
    }

    @Test
    fun asksForLocationWithoutPermission() {
        val screen = openForm()
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
    }
}
