/*
 * Hosts one screen, picked by the page_id extra of the launching intent, under a title and above a
 * banner ad. onCreate maps page_id 1 to 5 to the about, settings, history, create menu or QR code
 * screen. The back button and the up arrow both just finish the activity. The banner's pause,
 * resume and destroy follow the activity's own lifecycle.
 */
package com.lj.barcodereader

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.menu.MenuFragment
import app.qrcode.QrCodeFragment
import app.history.HistoryFragment
import app.settings.AboutUsFragment
import app.settings.SettingsFragment
import app.settings.ThemeActivity
import app.ads.AdHelper
import com.google.android.gms.ads.AdView

class MainActivity : ThemeActivity() {
    private var adView: AdView? = null

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // On recreation the fragment manager restores the fragment, so it is only added on first
        // creation; the title is set every time.
        // The launching intent must carry extras, or this throws.
        val bundle = intent.extras!!
        // Any other page_id adds no fragment and leaves the default title.
        when (bundle.getInt("page_id")) {
            1 -> {
                setTitle(R.string.about_us)
                if (savedInstanceState == null) replaceFragment(AboutUsFragment())
            }
            2 -> {
                setTitle(R.string.setting)
                // Settings are placed in the window's content root rather than in R.id.container,
                // so they sit above the inflated layout.
                if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment())
                    .commit()
            }
            3 -> {
                setTitle(R.string.history)
                if (savedInstanceState == null) replaceFragment(HistoryFragment())
            }
            4 -> {
                setTitle(R.string.create_barcode)
                if (savedInstanceState == null) replaceFragment(MenuFragment())
            }
            5 -> {
                setTitle(R.string.create_barcode)
                // The QR code form gets all of the intent extras as its arguments, page_id
                // included.
                if (savedInstanceState == null) replaceFragment(QrCodeFragment().apply { arguments = bundle })
            }
        }

        adView = AdHelper.instance.createBannerAd(this, "YOUR_BANNER_AD_UNIT_ID")
        // The banner is created on every onCreate, including on recreation, and added to the
        // adView frame.
        findViewById<FrameLayout>(R.id.adView).addView(adView)
    }

    override fun onDestroy() {
        // The banner is destroyed before the superclass tears down the activity.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            // The superclass result is not passed on
            super.onOptionsItemSelected(item)
            false
        }
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }
}
