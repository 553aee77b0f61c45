/*
 * Robolectric tests for app start. After 100 ms of main looper time, the splash screen opens the
 * scanner and finishes itself. By then it has registered Crashlytics among the crash reporting
 * kits and scheduled a further task 20 to 25 seconds ahead. The application's logError must pass
 * the very same throwable to Crashlytics.
 */
package com.lj.barcodereader

import android.os.Looper
import com.crashlytics.android.Crashlytics
import com.lj.barcodereader.scan.BarcodeCaptureActivity
import com.lj.barcodereader.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vendor.crash.reporting.core.CrashReporting
import java.time.Duration

class StartTest : AppTest() {
    @Test
    fun splashStartsServicesThenOpensScanner() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(BarcodeCaptureActivity::class.java.name, started(splash).component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(CrashReporting.kits.any { it is Crashlytics })
        // the interstitial load is scheduled 25 s on
        val wait = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis()
        assertTrue(wait in 20000..25000)
    }

    @Test
    fun logErrorGoesToCrashlytics() {
        val error = IllegalStateException("boom")
        BarcodeReader.getInstance()!!.logError(error)
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.throwable === error })
    }
}
