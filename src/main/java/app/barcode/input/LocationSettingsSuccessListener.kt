package app.barcode.input

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsSuccessListener(private val owner: LocationFragment) : OnSuccessListener<LocationSettingsResponse> {
    /**
     * Runs when the current location settings already satisfy the request.
     */
    override fun onSuccess(result: LocationSettingsResponse?) {
        owner.showToast("Please on gps")
    }
}
