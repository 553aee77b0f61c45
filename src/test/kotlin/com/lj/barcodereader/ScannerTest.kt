/*
 * Robolectric tests for BarcodeCaptureActivity. The first grants the camera and feeds one URL
 * barcode twice through a tracker from BarcodeTrackerFactory. It expects one database record and
 * one start of BarCodeResultActivity carrying the display value. The second starts without the
 * grant and checks the camera request. It denies the request with a rationale, so the dialog's
 * positive button opens the app's settings. Then it walks the options menu, whose create, history
 * and settings items open MainActivity at pages 4, 3 and 2.
 */
package com.lj.barcodereader

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import android.view.MenuItem
import app.model.BarcodeRecord
import app.overlay.BarcodeTrackerFactory
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.database.AppDatabase
import com.lj.barcodereader.scan.BarCodeResultActivity
import com.lj.barcodereader.scan.BarcodeCaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Locale

class ScannerTest : AppTest() {
    @Test
    fun detectedBarcodeIsSavedAndShownOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scanner = launch(BarcodeCaptureActivity::class.java)
        val barcode = Barcode().apply {
            rawValue = "https://example.com"
            displayValue = "example.com"
            valueFormat = Barcode.URL
        }
        // a detection arrives through the tracker that the detector's factory makes
        val tracker = BarcodeTrackerFactory(scanner.findViewById(R.id.graphicOverlay), scanner).create(barcode)
        // Two detections of the same barcode stand for repeated reports; only the first may save
        // and navigate, which single() and the final null check enforce.
        tracker.onNewItem(1, barcode)
        tracker.onNewItem(2, barcode)
        idle()

        val saved = AppDatabase.getInstance().barcodeDao()!!.getAll().single()
        assertEquals("https://example.com", saved.rawString)
        assertEquals(Barcode.URL, saved.type)
        // parse throws unless the stored date matches the app's date format in a US locale, so
        // this line is itself an assertion.
        SimpleDateFormat(scanner.getString(R.string.date_str_format), Locale.US).parse(saved.dateString!!)
        val intent = started(scanner)
        assertEquals(BarCodeResultActivity::class.java.name, intent.component!!.className)
        assertEquals("example.com", intent.getParcelableExtra<BarcodeRecord>("data")!!.displayValue)
        assertNull(shadowOf(scanner).nextStartedActivity)
    }

    @Test
    fun asksForCameraAndMenuOpensPages() {
        val scanner = launch(BarcodeCaptureActivity::class.java)
        val request = shadowOf(scanner).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // Reading this start here keeps it apart from the settings intent checked below.
        started(scanner) // the system's permission screen
        // a denial the system explains offers the app's settings
        shadowOf(scanner.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(scanner).action)

        for ((item, page) in listOf(R.id.action_create to 4, R.id.action_history to 3, R.id.action_settings to 2)) {
            scanner.onOptionsItemSelected(RoboMenuItem(item) as MenuItem)
            val intent = started(scanner)
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(page, intent.getIntExtra("page_id", 0))
        }
    }
}
