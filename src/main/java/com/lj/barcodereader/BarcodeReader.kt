/*
 * Holds the single application object, which keeps at most one interstitial ad and reloads it on a
 * timer. loadAd creates the ad. When the ad closes or fails to load, its listener drops the ad and
 * schedules a new load through the handler, after 35 s or 25 s. Other code reaches the application
 * through getInstance or getContext, which work only after onCreate has stored it.
 */
package com.lj.barcodereader

import android.content.Context
import android.os.Handler
import androidx.multidex.MultiDexApplication
import app.ads.AdHelper
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

class BarcodeReader : MultiDexApplication() {
    private var interstitialAd: InterstitialAd? = null
    val handler = Handler()
    /**
     * Posted by scheduleAdLoad; when it runs, it loads a new ad only if none is loaded at that
     * time.
     */
    private val loadAdRunnable = object : Runnable {
        override fun run() {
            loadAdIfNotLoaded(this@BarcodeReader)
        }
    }

    /**
     * The delay is in milliseconds; for example, 25000 runs loadAdRunnable about 25 s later.
     */
    fun scheduleAdLoad(delay: Int) {
        handler.postDelayed(loadAdRunnable, delay.toLong())
    }

    fun loadAd() {
        interstitialAd = AdHelper.instance.createInterstitialAd(this,
            "YOUR_INTERSTITIAL_AD_UNIT_ID", object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    interstitialAd = null
                    scheduleAdLoad(35000)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    interstitialAd = null
                    scheduleAdLoad(25000)
                }
            })
    }

    fun showAd() {
        if (isAdLoaded() && interstitialAd != null) {
            interstitialAd!!.show()
        }
    }

    companion object {
        private var instance: BarcodeReader? = null

        @Synchronized
        fun getInstance(): BarcodeReader? {
            return instance
        }

        private fun loadAdIfNotLoaded(barcodeReader: BarcodeReader) {
            if (!barcodeReader.isAdLoaded()) {
                barcodeReader.loadAd()
            }
        }

        /**
         * Throws if called before onCreate has set instance.
         */
        fun getContext(): Context {
            return getInstance()!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun isAdLoaded(): Boolean {
        return interstitialAd != null && interstitialAd!!.isLoaded
    }

    fun logError(e: Exception) {
        Crashlytics.logException(e)
    }

}
