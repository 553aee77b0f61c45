package app.barcode.input

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsSuccessListener(private val owner: LocationFragment) : OnSuccessListener<LocationSettingsResponse> {
    /**
     * Runs when the current location settings already satisfy the request, so updates start.
     */
    override fun onSuccess(result: LocationSettingsResponse?) {
        owner.fusedLocationClient.requestLocationUpdates(owner.locationRequest, owner.locationCallback, null)
    }
}
