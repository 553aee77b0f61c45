/*
 * Builds Google Mobile Ads banner and interstitial ads whose requests all come from
 * buildAdRequest, so every load carries the same content-rating extra. Each create method
 * configures its ad, starts loading it at once and returns it, leaving display to the caller. One
 * shared instance is reached through the companion object.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class AdHelper private constructor() {

    // Ad request limited to content rated for general audiences
    fun buildAdRequest(): AdRequest {
        val bundle = Bundle().apply {
            putString("max_ad_content_rating", "G")
        }
        return AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()
    }

    fun createBannerAd(context: Context, adUnitId: String): AdView {
        val adView = AdView(context).apply {
            // Width matches the parent and height wraps the standard banner size, centered when
            // the parent is a FrameLayout.
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            adSize = AdSize.BANNER
            this.adUnitId = adUnitId
        }
        adView.loadAd(buildAdRequest())
        return adView
    }

    fun createInterstitialAd(context: Context, adUnitId: String, adListener: AdListener): InterstitialAd {
        val interstitialAd = InterstitialAd(context).apply {
            this.adUnitId = adUnitId
            // The listener is attached before loadAd so that callbacks from this load reach it.
            this.adListener = adListener
        }
        interstitialAd.loadAd(buildAdRequest())
        return interstitialAd
    }

    companion object {
        /**
         * The only instance, since the constructor is private.
         */
        val instance = AdHelper()
    }
}
