/*
 * Shows one barcode record passed in the launching intent under "data". It formats the record's
 * timestamp and shows its icon and title. It then re-encodes the raw text as a 125x125 QR bitmap
 * and runs the Play Services barcode detector over that bitmap to recover structured fields. The
 * record's type decides how the text is laid out and which listener the action button gets; when
 * detection yields nothing, each type parses the raw string by hand instead. A banner ad is
 * created last in onCreate, and onPause, onResume and onDestroy drive its lifecycle.
 */
package com.lj.barcodereader.scan

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ads.AdHelper
import app.model.BarcodeRecord
import app.settings.ThemeActivity
import app.util.DateFormats
import app.util.FileUtils
import com.google.android.gms.ads.AdView
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.lj.barcodereader.BarcodeReader
import com.lj.barcodereader.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import net.glxn.qrgen.android.MatrixToImageConfig
import net.glxn.qrgen.android.MatrixToImageWriter
import net.glxn.qrgen.core.exception.QRGenerationException
import unnamed.EmailCalendarListener
import unnamed.MiscActionListener
import unnamed.ResultActionListener

class BarCodeResultActivity : ThemeActivity() {
    @JvmField
    var scanResult: String? = ""
    /**
     * Assigned only at the end of onCreate, after all record handling; onPause, onResume and
     * onDestroy use it and so depend on that assignment having run.
     */
    lateinit var mAdView: AdView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanresult)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without extras or a "data" record, none of the record views are filled and only the
        // banner ad is set up.
        val extras = intent.extras
        if (extras != null) {
            val bundle = extras.getParcelable<BarcodeRecord>("data")
            if (bundle != null) {
                // Collects the per-type text that the when block below writes into tvScanString;
                // only the else branch ignores it.
                var result = ""
                scanResult = bundle.rawString

                /**
                 * Converting the stored date string to the 12 hours format
                 */
                val dateString = bundle.dateString!!
                // Parses the stored string with the date_str_format pattern and re-formats it with
                // the 12-hour pattern, both in Locale.US; any exception, including a parse
                // failure, leaves the stored string shown as it is.
                findViewById<TextView>(R.id.tvTime).text = try {
                    SimpleDateFormat(BarcodeReader.getContext().getString(R.string.date_str_format), Locale.US).
                            parse(dateString).let {
                        SimpleDateFormat(BarcodeReader.getContext().getString(R.string.date_str_format_12hrs), Locale.US).format (it)
                    }
                } catch (e: Exception) {
                    dateString
                }
                findViewById<AppCompatImageView>(R.id.tvLogo).setImageResource(FileUtils.iconForType(bundle.type))
                findViewById<TextView>(R.id.tvTitle).text = bundle.title

                // Hidden by default; only the fallback branch for unhandled types makes the share
                // button visible again.
                findViewById<AppCompatTextView>(R.id.ibShare).visibility = View.GONE

                // Non-null is required here: a record without a raw string throws before any QR
                // work starts.
                val rawString = bundle.rawString!!
                val hints = HashMap<EncodeHintType, Any>()
                val imageConfig = MatrixToImageConfig()
                val qrWriter = QRCodeWriter()
                // Encodes with empty hints at 125x125. A WriterException is rethrown wrapped in
                // QRGenerationException, which ends onCreate before the type layout and the ad are
                // set up.
                val qrCodeImage: Bitmap? = try {
                    MatrixToImageWriter.toBitmap(qrWriter.encode(rawString, BarcodeFormat.QR_CODE, 125, 125, hints), imageConfig)
                } catch (e: WriterException) {
                    throw QRGenerationException("Failed to create QR image from text due to underlying exception", e)
                }
                // Detecting the generated QR code again to read its structured fields
                var qrBarCode: Barcode? = null
                // Built per call and released below whether or not it ran. If it is not
                // operational, qrBarCode stays null and every type uses its hand-written parser.
                val barcodeDetector = BarcodeDetector.Builder(this).build()
                if (barcodeDetector.isOperational && qrCodeImage != null) {
                    val frame = Frame.Builder().setBitmap(qrCodeImage).build()
                    val barcodes = barcodeDetector.detect(frame)
                    // Keeps the first non-null result; the generated image holds one code, so
                    // later entries are not expected.
                    for (index in 0 until barcodes.size()) {
                        qrBarCode = barcodes.valueAt(index)
                        if (null != qrBarCode) {
                            break
                        }
                    }
                }
                barcodeDetector.release()

                // The image shown is the regenerated QR code, not the originally scanned picture.
                findViewById<ImageView>(R.id.generationImageView).setImageBitmap(qrCodeImage)

                // The record's type is compared with the Barcode value-type constants, so records
                // must store types in that numbering.
                when (bundle.type) {
                    Barcode.EMAIL -> {
                        if (qrBarCode != null) result += "TO : ${qrBarCode.email.address}\nSubject : ${qrBarCode.email.subject}\nMessage : ${qrBarCode.email.body}"
                        else {
                            val length = bundle.rawString!!.length
                            // A missing subject or body part starts at the end, so it shows empty.
                            val indexOfTo: Int = bundle.rawString!!.indexOf("mailto:")
                            val indexOfSubject: Int = bundle.rawString!!.indexOf("?subject=").let { if (it < 0) length else it }
                            val indexOfBody: Int = bundle.rawString!!.indexOf("&body=").let { if (it < 0) length else it }
                            val to: String = bundle.rawString!!.substring(indexOfTo + 7, indexOfSubject)
                            val subject: String = bundle.rawString!!.substring(minOf(indexOfSubject + 9, indexOfBody), indexOfBody)
                            val body: String = bundle.rawString!!.substring(minOf(indexOfBody + 6, length))
                            result += "TO : $to\nSubject : $subject\nMessage : $body"
                        }
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.email)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_email_black_24dp), null, null)
                        // Passes both the detected barcode, which may be null, and the record, so
                        // the listener can work from either source.
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(EmailCalendarListener(1, this, qrBarCode, bundle))
                    }
                    Barcode.PHONE -> {
                        // The raw string must contain a colon; only the part between the first and
                        // second colon is shown, so "tel:5551234" shows "5551234".
                        result = bundle.rawString!!.split(":")[1]
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.call)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_call_black_24dp), null, null)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(ResultActionListener(2, this, bundle))
                    }
                    Barcode.SMS -> {
                        if (qrBarCode != null)
                            result += "Phone : ${qrBarCode.sms.phoneNumber}\nMessage : ${qrBarCode.sms.message}"
                        else {
                            // With limit 3, "smsto:555:hi:there" splits into "smsto", "555" and
                            // "hi:there".
                            val parsedValues = bundle.rawString!!.split(":", limit = 3)
                            // Index 1 is shown as the phone number and index 2, colons and all, as
                            // the message, which is empty when there is none.
                            result += "Phone : ${parsedValues[1]}\nMessage : ${parsedValues.getOrElse(2) { "" }}"
                        }
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.send_sms)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_message_black_24dp), null, null)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(ResultActionListener(1, this, bundle))
                    }
                    Barcode.CALENDAR_EVENT -> {
                        if (qrBarCode != null) {
                            result += "Title : ${qrBarCode.calendarEvent.summary}\nLocation : ${qrBarCode.calendarEvent.location}" +
                                    "\nDescription : ${qrBarCode.calendarEvent.description}"
                            // An empty raw value means that time was not encoded, so that line is
                            // left out. The detector's month is 1-based, Calendar's 0-based.
                            if (qrBarCode.calendarEvent.start.rawValue.isNotEmpty()) {
                                result += "\nStart Time : " +
                                        DateFormats.dateFormat.format(qrBarCode.calendarEvent.start.run { Calendar.getInstance().apply { set(year, month - 1, day, hours, minutes, seconds) } }.time)
                            }
                            if (qrBarCode.calendarEvent.end.rawValue.isNotEmpty()) {
                                result += "\nEnd Time : " +
                                        DateFormats.dateFormat.format(qrBarCode.calendarEvent.end.run { Calendar.getInstance().apply { set(year, month - 1, day, hours, minutes, seconds) } }.time)
                            }
                        } else {
                            // Each field runs from its marker to the next one, so the markers must
                            // appear in this order: SUMMARY, LOCATION, DESCRIPTION, DTSTART,
                            // DTEND. The added offsets 8, 9 and 12 are the marker lengths.
                            val indexOfSummary = bundle.rawString!!.indexOf("SUMMARY:")
                            val indexOfLocation = bundle.rawString!!.indexOf("LOCATION:")
                            val indexOfDescription = bundle.rawString!!.indexOf("DESCRIPTION:")
                            val indexOfStartTime = bundle.rawString!!.indexOf("DTSTART:")
                            val indexOfEndTime = bundle.rawString!!.indexOf("DTEND:")
                            // Title, location and description are not trimmed, so any line break
                            // before the next marker stays in the shown text.
                            result += "Title : ${bundle.rawString!!.substring(indexOfSummary + 8, indexOfLocation)}"
                            result += "\nLocation : ${bundle.rawString!!.substring(indexOfLocation + 9, indexOfDescription)}"
                            result += "\nDescription : ${bundle.rawString!!.substring(indexOfDescription + 12, indexOfStartTime)}"

                            // The start value runs from just after "DTSTART:" to "DTEND:" and is
                            // trimmed before the format checks below.
                            var date = bundle.rawString!!.substring(indexOfStartTime + 8, indexOfEndTime).trim()
                            if (date.isNotEmpty()) {
                                // Eight digits are a date, as in "20240305". Any other all-digit
                                // value longer than two characters is read as milliseconds since
                                // the epoch; for example, "86400000" becomes Date(86400000).
                                // Anything else goes through the compact date format.
                                val startDate = if (date.matches("[0-9]{8}".toRegex())) DateFormats.compactDayFormat.parse(date)
                                else if (date.matches("[0-9]+".toRegex()) && date.length > 2)
                                    Date(date.toLong())
                                else DateFormats.compactDateFormat.parse(date)
                                result += "\nStart Time : ${DateFormats.dateFormat.format(startDate)}"
                            }
                            // The end value runs from "DTEND:" up to "END:VEVENT", so that marker
                            // must follow it. Both time values are read without their line break.
                            date = bundle.rawString!!.substring(indexOfEndTime + 6, bundle.rawString!!.indexOf("END:VEVENT")).trim()
                            if (date.isNotEmpty()) {
                                // Chooses the parser for the end time by the same rules as the
                                // start time.
                                val endDate = if (date.matches("[0-9]{8}".toRegex())) DateFormats.compactDayFormat.parse(date)
                                else if (date.matches("[0-9]+".toRegex()) && date.length > 2)
                                    Date(date.toLong())
                                else DateFormats.compactDateFormat.parse(date)
                                result += "\nEnd Time : ${DateFormats.dateFormat.format(endDate)}"
                            }
                        }
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.open_calendar)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_event_black_24dp), null, null)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(EmailCalendarListener(0, this, qrBarCode, bundle))
                    }
                    Barcode.WIFI -> {
                        if (qrBarCode != null) {
                            // Only WEP and WPA get names; any other encryption constant, including
                            // open networks, shows as "NONE".
                            result += "Network Name : ${qrBarCode.wifi.ssid}\nType : ${when (qrBarCode.wifi.encryptionType) {
                                Barcode.WiFi.WEP -> "WEP"
                                Barcode.WiFi.WPA -> "WPA/WPA2"
                                else -> "NONE"
                            }}"
                            result += "\nPassword : ${qrBarCode.wifi.password}"
                        } else {
                            // Splits on ';'. The first three segments must exist, and each shows
                            // the text after its two-character tag: S: the name, T: the type.
                            val parsedWifi = bundle.rawString!!.split(";")
                            result += "Network Name : ${parsedWifi[1].substring(parsedWifi[1].indexOf("S:") + 2)}"
                            result += "\nType : ${parsedWifi[0].substring(parsedWifi[0].indexOf("T:") + 2)}"
                            result += "\nPassword : ${parsedWifi[2].substring(parsedWifi[2].indexOf("P:") + 2)}"
                        }
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.open_settings)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_settings_black_24dp), null, null)
                        // Unlike the other types, the settings action gets no record, only the
                        // activity.
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(MiscActionListener(0, this))
                    }
                    Barcode.GEO -> {
                        if (qrBarCode != null) {
                            result += "Latitude : ${qrBarCode.geoPoint.lat}"
                            result += "\nLongitude : ${qrBarCode.geoPoint.lng}"
                            // The query is the rest of the detector's raw value after "?q=".
                            if (qrBarCode.rawValue.contains("?q=")) result += "\nQuery : ${qrBarCode.rawValue.substring(qrBarCode.rawValue.indexOf("?q=") + 3)}"
                        } else {
                            // Example: "geo:12.5,45.1?q=cafe" has its comma at 8 and "?" at 13,
                            // giving latitude substring(4, 8) = "12.5" and longitude substring(9,
                            // 13) = "45.1".
                            val lngIndex = bundle.rawString!!.indexOf(",")
                            result += "Latitude : ${bundle.rawString!!.substring(bundle.rawString!!.indexOf(":") + 1, lngIndex)}"
                            // The query part is optional, the longitude then runs to the end
                            val lngEndIndex = bundle.rawString!!.indexOf("?").let { if (it < 0) bundle.rawString!!.length else it }
                            result += "\nLongitude : ${bundle.rawString!!.substring(lngIndex + 1, lngEndIndex)}"
                            // The query is taken after the first "=" anywhere in the raw string,
                            // which gives "cafe" in the example above.
                            if (bundle.rawString!!.contains("?q=")) result += "\nQuery : ${bundle.rawString!!.substring(bundle.rawString!!.indexOf("=") + 1)}"
                        }
                        findViewById<TextView>(R.id.tvScanString).text = result
                        findViewById<AppCompatTextView>(R.id.ibSearch).text = getString(R.string.open_map)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_map_black_24dp), null, null)
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(ResultActionListener(0, this, bundle))
                    }
                    else -> {
                        // Other types show the raw string unchanged. The search button keeps its
                        // layout text and icon but gets a listener, and sharing is offered only
                        // here.
                        findViewById<TextView>(R.id.tvScanString).text = scanResult
                        findViewById<AppCompatTextView>(R.id.ibSearch).setOnClickListener(MiscActionListener(1, this))
                        findViewById<AppCompatTextView>(R.id.ibShare).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.ibShare).setOnClickListener(MiscActionListener(2, this))
                    }
                }
            }
        }

        // Runs whether or not a record was shown; the banner goes into the adView FrameLayout of
        // the layout inflated at the top of onCreate.
        mAdView = AdHelper.instance.createBannerAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        val mAdViewLayout = findViewById<FrameLayout>(R.id.adView)
        mAdViewLayout.addView(mAdView)

    }

    /**
     * Frees the banner before the activity is torn down.
     */
    override fun onDestroy() {
        mAdView.destroy()
        super.onDestroy()
    }

    /**
     * The toolbar home arrow closes this screen instead of navigating up to a parent activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        // Other items are still passed to the superclass, but this method returns false for them
        // whatever that call returns.
        super.onOptionsItemSelected(item)
        return false
    }

    /**
     * Pauses the banner before the superclass pause, the reverse of the order used in onResume.
     */
    override fun onPause() {
        mAdView.pause()
        super.onPause()
    }

    /**
     * Resumes the banner only after the superclass has resumed the activity.
     */
    override fun onResume() {
        super.onResume()
        mAdView.resume()
    }
}
