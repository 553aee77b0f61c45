/*
 * Splash screen that waits 100 ms, then starts crash reporting and mobile ads and asks the app to
 * schedule an ad load. It then opens the barcode capture screen and finishes itself, so Back does
 * not return to the splash.
 */
package com.lj.barcodereader.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import app.settings.ThemeActivity
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.lj.barcodereader.BarcodeReader
import com.lj.barcodereader.scan.BarcodeCaptureActivity
import vendor.crash.reporting.core.CrashReporting

class SplashScreenActivity : ThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delayed work is posted only on a fresh start. A recreated activity with saved state
        // posts nothing, so the startup steps do not run twice.
        if (savedInstanceState == null) {
            Handler().postDelayed({
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
                CrashReporting.start(this@SplashScreenActivity, Crashlytics())
                MobileAds.initialize(this@SplashScreenActivity, "ca-app-pub-0000000000000000~0000000000")
                val app = BarcodeReader.getInstance()
                // getInstance may return null, and then the ad scheduling is skipped.
                app?.scheduleAdLoad(25000)
                startActivity(Intent(this@SplashScreenActivity, BarcodeCaptureActivity::class.java))
                finish()
            }, 100)
        }
    }
}
