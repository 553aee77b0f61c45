/*
 * When the location-settings check fails with a resolvable error, shows the system dialog to fix
 * settings from the owning fragment's activity, using request code 10.
 */
package app.barcode.input

import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

class LocationSettingsFailureListener(private val owner: LocationFragment): OnFailureListener {
    override fun onFailure(e: Exception) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(owner.activity, 10)
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
            }

        }
    }
}
