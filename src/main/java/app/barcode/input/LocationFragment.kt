/*
 * Collects a latitude, longitude and optional query, pre-fills the coordinates from the device's
 * current location when it can, and turns them into a "geo:" string stored on the barcode item
 * handed to the listener. onCreate builds the fused location client, a one-shot callback and a
 * high-accuracy request. onResume then asks for permission, checks location settings through the
 * settings client, or starts updates directly when GPS is on. The settings listeners read the
 * client, request and callback fields, so onCreate must have run first.
 */
package app.barcode.input

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.model.BarcodeItem
import app.util.SettingsClickListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.lj.barcodereader.R
import kotlinx.android.synthetic.main.layout_geo_location.*

class LocationFragment : BaseInputFragment() {


    // variable for FusedLocationProviderClient
    internal lateinit var fusedLocationClient: FusedLocationProviderClient

    internal lateinit var locationCallback: LocationCallback

    internal var locationRequest: LocationRequest? = null

    var barcodeData: BarcodeItem? = null

    // Stays true until a location result arrives; while it is true, every onResume retries the
    // permission and settings path.
    private var needsLocation = true


    override fun generateBarcode() {
        try {
            val latitude: Double = edtLatitude.text.toString().toDouble()
            val longitude: Double = edtLongitude.text.toString().toDouble()

            // Bounds are inclusive: 90 and -180 pass, while 90.5 fails.
            if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180)
                showToast(getString(R.string.msg_valid_lat_long))
            else {
                // Uses the field text rather than the parsed doubles, so "45.50" stays "45.50",
                // giving for example "geo:45.50,-73.6".
                var data = "geo:${edtLatitude.text},${edtLongitude.text}"

                if (!TextUtils.isEmpty(edtQuery.text)) {
                    // The query is appended as typed, for example "geo:45.5,-73.6?q=cafe".
                    data += "?q=${edtQuery.text}"
                }
                barcodeData?.extra = data
                // Requires the item read from the "data" argument in onCreateView to be non-null.
                listener?.onSaved(barcodeData!!)
            }
        } catch (e: NumberFormatException) {
            showToast(getString(R.string.msg_valid_lat_long))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialize FusedLocationProviderClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    needsLocation = false
                    // Only the first location in the result is used.
                    edtLatitude.setText(locationResult.locations[0]?.latitude.toString())
                    edtLongitude.setText(locationResult.locations[0]?.longitude.toString())
                    // Unregistering here makes the lookup one-shot.
                    fusedLocationClient.removeLocationUpdates(locationCallback)
                }
            }
        }

        locationRequest = LocationRequest.create()
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest!!.interval = 1000
        locationRequest!!.fastestInterval = 5000
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Null when the arguments hold no "data" entry.
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_geo_location, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while paused; onResume starts them again if needsLocation is still true.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Only the first grant result is checked, and an empty array counts as denied.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // The rationale check exists only from API level M; the dialog's button goes
                // through SettingsClickListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        activity!!.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    val alertDialog = AlertDialog.Builder(activity!!)
                            .setMessage(R.string.alert_perm_location)
                            .setTitle(R.string.alert_perm_title)
                            .setPositiveButton(R.string.alert_perm_btn, SettingsClickListener(activity!!))
                            .create()
                    alertDialog.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsLocation) {

            // Permission is requested only when neither fine nor coarse is granted; either one is
            // enough to continue.
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ), 101)
                // Nothing starts here; a later onResume retries while needsLocation is still true.
                return
            }

            val lm = activity?.getSystemService(AppCompatActivity.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // Only the GPS provider is checked. When it is off, the settings check starts updates
            // on success or may show a resolution dialog on failure.
            if (!gpsEnabled) {
                val settingsBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
                settingsBuilder.setAlwaysShow(true)

                val result = LocationServices.getSettingsClient(activity!!).checkLocationSettings(settingsBuilder.build())

                result.addOnSuccessListener(LocationSettingsSuccessListener(this))

                result.addOnFailureListener(LocationSettingsFailureListener(this))
            } else
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    override fun clearCache() {
    }
}
