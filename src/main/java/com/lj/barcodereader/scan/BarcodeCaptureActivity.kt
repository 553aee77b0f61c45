/*
 * Runs the scanning screen. Once camera permission is granted it builds a back-camera source whose
 * detector feeds per-barcode trackers. The source starts only when it exists and the preview
 * surface is ready, so onResume and surfaceCreated can arrive in either order. Trackers draw on
 * the overlay and call onBarcodeDetected, which saves the first barcode and opens its result.
 */
package com.lj.barcodereader.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.model.BarcodeRecord
import app.overlay.BarcodeGraphic
import app.overlay.BarcodeTrackerCallbacks.BarcodeUpdateListener
import app.overlay.BarcodeTrackerFactory
import app.settings.ThemeActivity
import app.util.SettingsClickListener
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.lj.barcodereader.MainActivity
import com.lj.barcodereader.R
import com.lj.barcodereader.database.AppDatabase
import com.lj.barcodereader.ui.camera.GraphicOverlay
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The main screen: the camera preview with the scanner frame. Each barcode the detector finds is
 * outlined on the overlay; the first one is saved to the history and shown on the result screen.
 */
class BarcodeCaptureActivity : ThemeActivity(), BarcodeUpdateListener, SurfaceHolder.Callback {
    private lateinit var graphicOverlay: GraphicOverlay<BarcodeGraphic>
    private lateinit var preview: SurfaceView
    /**
     * Null until permission is granted, and null again after a failed start.
     */
    private var cameraSource: CameraSource? = null
    private var surfaceReady = false

    // Set by the first detection, so one scan opens one result screen; cleared on resume.
    private var detected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_capture)
        graphicOverlay = findViewById(R.id.graphicOverlay)
        preview = findViewById(R.id.preview)
        preview.holder.addCallback(this)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), RC_CAMERA)
        }
    }

    private fun createCameraSource() {
        val detector = BarcodeDetector.Builder(applicationContext).build()
        // MultiProcessor asks the factory for one tracker per tracked barcode id, so several codes
        // in view are followed separately.
        detector.setProcessor(MultiProcessor.Builder(BarcodeTrackerFactory(graphicOverlay, this)).build())
        // The size and frame rate are only requests that the camera may adjust, which is why the
        // real size is read after start.
        cameraSource = CameraSource.Builder(applicationContext, detector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .setAutoFocusEnabled(true)
            .build()
    }

    private fun startCameraSource() {
        // Returns quietly while the source is missing or the surface is not ready; the other
        // caller will try again later.
        val source = cameraSource ?: return
        if (!surfaceReady) return
        try {
            source.start(preview.holder)
            // The camera delivers landscape frames; the screen is held upright.
            val size = source.previewSize
            // For example, a 1600x1024 preview gives the overlay a width of 1024 and a height of
            // 1600.
            graphicOverlay.setCameraInfo(minOf(size.width, size.height), maxOf(size.width, size.height))
        } catch (e: IOException) {
            // A failed start frees the camera and drops the source, so later calls return at once
            // until the activity is created again.
            source.release()
            cameraSource = null
        }
    }

    override fun onResume() {
        super.onResume()
        detected = false
        startCameraSource()
    }

    override fun onPause() {
        super.onPause()
        // Stopping on pause frees the camera while another screen is in front; onResume restarts
        // it from the same source.
        cameraSource?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != RC_CAMERA) return
        // An empty result array means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // onResume, which follows the permission screen, starts it
            createCameraSource()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Shown only when the system says a rationale applies; any other denial shows nothing
            // and leaves the screen without a camera.
            AlertDialog.Builder(this)
                .setMessage(R.string.alert_perm_camera)
                .setTitle(R.string.alert_perm_title)
                .setPositiveButton(R.string.alert_perm_btn, SettingsClickListener(this))
                .create()
                .show()
        }
    }

    /**
     * Called on the detector's thread; the record is saved and shown on the main thread.
     */
    override fun onBarcodeDetected(barcode: Barcode) {
        // Hopping to the main thread makes the check and the set of detected happen on one thread,
        // so several trackers still open one result screen.
        runOnUiThread {
            if (!detected) {
                detected = true
                val record = BarcodeRecord().apply {
                    title = barcode.displayValue
                    dateString = SimpleDateFormat(getString(R.string.date_str_format), Locale.US).format(Date())
                    type = barcode.valueFormat
                    rawString = barcode.rawValue
                    displayValue = barcode.displayValue
                }
                // The insert runs on the main thread before the result screen starts, with the
                // same record as its data extra.
                AppDatabase.getInstance().barcodeDao()!!.insert(record)
                startActivity(Intent(this, BarCodeResultActivity::class.java).putExtra("data", record))
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startCameraSource()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so that a later onResume does not try to start into a surface that is gone.
        surfaceReady = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unlisted items go to the superclass. The else branch returns from the whole function, so
        // no activity starts for them.
        val page = when (item.itemId) {
            R.id.action_create -> 4
            R.id.action_history -> 3
            R.id.action_settings -> 2
            else -> return super.onOptionsItemSelected(item)
        }
        startActivity(Intent(this, MainActivity::class.java).putExtra("page_id", page))
        return true
    }

    companion object {
        private const val RC_CAMERA = 2
    }
}
