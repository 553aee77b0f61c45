/*
 * Robolectric tests for the QR page of MainActivity, reached with page_id 5 and a Plain Text
 * BarcodeItem whose extra is "hello". They drive the page through its bottom navigation. The shown
 * QR bitmap must be 1000 pixels wide, and Edit finishes the activity. Save asks to write external
 * storage and, once that is granted, writes one QR-<digits>.png under the QRCode folder and shows
 * a toast. Share starts a chooser around an image/png send intent whose stream is a non-empty
 * file.
 */
package com.lj.barcodereader

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import app.model.BarcodeItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class QrCodeTest : AppTest() {
    private fun openQrPage() = launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("page_id", 5).putExtra("data", BarcodeItem(7, "Plain Text", "Sub").apply { extra = "hello" }))

    /**
     * Setting selectedItemId fires the same listener a tap would, so the tests never touch the
     * menu views themselves.
     */
    private fun MainActivity.select(item: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
        idle()
    }

    @Test
    fun showsTheQrAndEditGoesBack() {
        val page = openQrPage()
        assertEquals(1000, (page.findViewById<ImageView>(R.id.generationImageView).drawable as BitmapDrawable).bitmap.width)
        page.select(R.id.action_edit)
        assertTrue(page.isFinishing)
    }

    @Test
    fun savesThePngOnceWritingIsGranted() {
        val page = openQrPage()
        page.select(R.id.action_save)
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        // The grant goes into the shadow application first, so later permission checks pass; the
        // result callback alone would not change what checkSelfPermission returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // listFiles is non-null only if the folder exists, and single() also fails if the save ran
        // more than once.
        val saved = File(Environment.getExternalStorageDirectory(), "QRCode").listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex("QR-\\d+\\.png")))
        assertTrue(saved.length() > 0)
        assertEquals("QR code saved successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsACopyOfThePng() {
        val page = openQrPage()
        page.select(R.id.action_share)
        val chooser = started(page)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertTrue(File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
    }
}
