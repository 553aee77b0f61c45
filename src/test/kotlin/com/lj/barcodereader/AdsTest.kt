/*
 * Checks that the banner container on three screens holds an AdView as its first child. It also
 * checks that the app's interstitial ad, read by reflection, is dropped on failure or close and
 * rebuilt by a delayed reload.
 */
package com.lj.barcodereader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import app.model.BarcodeItem
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.createbarcode.input.BarcodeInputActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AdsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun bannersOnTheScreensThatShowThem() {
        val screens: List<Activity> = listOf(
            launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page_id", 1)),
            launch(BarcodeInputActivity::class.java, Intent(app, BarcodeInputActivity::class.java).putExtra("data", BarcodeItem(7, "t", "s"))),
            show(Barcode.TEXT, "x")
        )
        for (screen in screens) {
            assertTrue(screen.findViewById<FrameLayout>(R.id.adView).getChildAt(0) is AdView)
        }
    }

    @Test
    fun interstitialReloadsAfterFailureAndClose() {
        val reader = BarcodeReader.getInstance()!!
        // The field is private, so reflection opens it, and ad() reads it afresh after each step.
        val field = BarcodeReader::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        fun ad() = field.get(reader) as InterstitialAd?

        reader.loadAd()
        val first = ad()!!
        first.adListener.onAdFailedToLoad(0)
        assertNull(ad())
        // Idling the main looper this long runs the pending reload, which must build a new object
        // rather than reuse the one that failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        val second = ad()
        assertNotNull(second)
        assertNotSame(first, second)

        second!!.adListener.onAdClosed()
        assertNull(ad())
        // After a close the test waits longer before expecting a reload. showAd then runs while an
        // ad is present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35))
        assertNotNull(ad())
        reader.showAd()
    }
}
