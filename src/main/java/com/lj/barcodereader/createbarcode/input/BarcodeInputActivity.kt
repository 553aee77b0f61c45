/*
 * Shows the form for building one kind of barcode, chosen from the BarcodeItem passed as the data
 * extra, with a create button and a banner ad. onCreate sets barcodeData on the ShareActivity base
 * and picks a BaseInputFragment by the item's type. It gives that fragment this activity as its
 * listener and the intent extras as its arguments. The button then asks the fragment to generate
 * the barcode. Back and the up arrow finish the activity.
 */
package com.lj.barcodereader.createbarcode.input

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.barcode.input.BaseInputFragment
import app.barcode.input.BizCardFragment
import app.barcode.input.CalendarEventFragment
import app.barcode.input.EmailFragment
import app.barcode.input.LocationFragment
import app.barcode.input.PhoneFragment
import app.barcode.input.ShareActivity
import app.barcode.input.SmsFragment
import app.barcode.input.TextFragment
import app.barcode.input.UrlFragment
import app.barcode.input.WifiFragment
import app.model.BarcodeItem
import app.ads.AdHelper
import com.google.android.gms.ads.AdView
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.R

class BarcodeInputActivity : ShareActivity() {
    /**
     * Set in every onCreate, before the create button's click listener can use it.
     */
    private lateinit var fragment: BaseInputFragment
    private var adView: AdView? = null

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_input)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.create_barcode)

        val bundle = intent.extras!!
        // A missing data extra gives null, so the title text is cleared and the text form is used.
        barcodeData = bundle.get("data") as BarcodeItem?
        findViewById<TextView>(R.id.tvTitle).text = barcodeData?.subTitle
        // Choose the input form by the barcode value type
        when (barcodeData?.type) {
            Barcode.EMAIL -> {
                fragment = EmailFragment()
            }
            Barcode.SMS -> {
                fragment = SmsFragment()
            }
            // Both the contact info type and the value 19 use the business card form.
            Barcode.CONTACT_INFO, 19 -> {
                fragment = BizCardFragment()
            }
            Barcode.GEO -> {
                fragment = LocationFragment()
            }
            Barcode.PHONE -> {
                fragment = PhoneFragment()
            }
            Barcode.WIFI -> {
                fragment = WifiFragment()
            }
            Barcode.CALENDAR_EVENT -> {
                fragment = CalendarEventFragment()
            }
            Barcode.URL -> {
                fragment = UrlFragment()
            }

            else -> {
                fragment = TextFragment()
            }
        }
        fragment.listener = this
        // The fragment reads the same extras, data included, as its arguments.
        fragment.arguments = bundle
        // Unlike in MainActivity, the fragment is replaced even when savedInstanceState is set, so
        // a recreated activity always gets a fresh fragment bound to the new fragment field.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

        findViewById<Button>(R.id.btnCreateBarcode).setOnClickListener {
            fragment.generateBarcode()
        }
        adView = AdHelper.instance.createBannerAd(this, "YOUR_BANNER_AD_UNIT_ID")
        findViewById<FrameLayout>(R.id.adView).addView(adView)
    }

    override fun onDestroy() {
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
