/*
 * Exercises barcode creation. It checks the create page's type list and where its rows lead. Each
 * input form is filled through its fields, pressed, and judged by the text it hands to the main
 * activity. Invalid input must show its message toast and start nothing. The wifi and calendar
 * texts are also read back on the result screen.
 */
package com.lj.barcodereader

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeItem
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.tabs.TabLayout
import com.lj.barcodereader.createbarcode.input.BarcodeInputActivity
import com.lj.barcodereader.createbarcode.input.app.AppListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CreateTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each form gets its type through the data extra; the title and subtitle are fixed.
     */
    private fun form(type: Int) = launch(BarcodeInputActivity::class.java,
        Intent(app, BarcodeInputActivity::class.java).putExtra("data", BarcodeItem(type, "Title", "Sub")))

    private fun BarcodeInputActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Presses create and returns the text handed to the QR page, or null when nothing started. */
    private fun BarcodeInputActivity.create(): String? {
        // Pressing create can start more than one activity, so started intents are drained until
        // the main activity appears. If none appears, the form rejected its input.
        click(this, R.id.btnCreateBarcode)
        // the location form's permission request is started too
        val intent = generateSequence { shadowOf(this).nextStartedActivity }
            .firstOrNull { it.component?.className == MainActivity::class.java.name } ?: return null
        // A created text goes to page 5 as the data item's extra. The cast fails if the extra is
        // not a string.
        assertEquals(5, intent.getIntExtra("page_id", 0))
        return intent.getParcelableExtra<BarcodeItem>("data")!!.extra as String
    }

    @Test
    fun menuListsTypesAndOpensForms() {
        val page = launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page_id", 4))
        // Rows exist only after measure and layout; the tall size leaves room for the rows clicked
        // below.
        val list = page.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        assertEquals(9, list.adapter!!.itemCount)
        // The first row opens the input form with type 11, while the fourth opens the app list
        // instead.
        list.getChildAt(0).performClick()
        started(page).let {
            assertEquals(BarcodeInputActivity::class.java.name, it.component!!.className)
            assertEquals(11, it.getParcelableExtra<BarcodeItem>("data")!!.type)
        }
        list.getChildAt(3).performClick()
        assertEquals(AppListActivity::class.java.name, started(page).component!!.className)
    }

    @Test
    fun eachFormBuildsItsText() {
        // Each case types only into that form's fields. The expected strings show each form's
        // prefix and separators, such as smsto:number:message.
        assertEquals("hello", form(7).apply { type(R.id.edtText, "hello") }.create())
        assertEquals("example.com", form(8).apply { type(R.id.edtUrl, "example.com") }.create())
        assertEquals("tel:5550100", form(4).apply { type(R.id.edtPhoneNo, "5550100") }.create())
        assertEquals("smsto:5550100:hi", form(6).apply { type(R.id.edtPhone, "5550100"); type(R.id.edtMessage, "hi") }.create())
        assertEquals("mailto:a@b.com?subject=s&body=b", form(2).apply {
            type(R.id.edtEmail, "a@b.com"); type(R.id.edtSubject, "s"); type(R.id.edtBody, "b") }.create())
        assertEquals("geo:51.5,-0.12?q=cafe", form(10).apply {
            type(R.id.edtLatitude, "51.5"); type(R.id.edtLongitude, "-0.12"); type(R.id.edtQuery, "cafe") }.create())
    }

    @Test
    fun invalidInputShowsItsMessageAndStartsNothing() {
        // Every form here is launched before any is pressed. Each case then checks its own toast
        // as the latest one shown, and forms 7, 9 and 11 are pressed with nothing typed.
        val cases = listOf(
            form(7) to R.string.msg_empty_text,
            form(8).apply { type(R.id.edtUrl, "not a url") } to R.string.msg_valid_url,
            form(4).apply { type(R.id.edtPhoneNo, "call me") } to R.string.msg_valid_phone,
            form(2).apply { type(R.id.edtEmail, "nobody") } to R.string.msg_valid_email,
            form(10).apply { type(R.id.edtLatitude, "91"); type(R.id.edtLongitude, "0") } to R.string.msg_valid_lat_long,
            form(10).apply { type(R.id.edtLatitude, "north") } to R.string.msg_valid_lat_long,
            form(9) to R.string.msg_valid_ssid,
            form(11) to R.string.msg_enter_title
        )
        for ((screen, message) in cases) {
            // create returns null only when no main-activity intent was started.
            assertNull(screen.create())
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Opens the result screen for a raw text and reads what tvScanString shows.
     */
    private fun resultText(type: Int, raw: String): String = text(show(type, raw), R.id.tvScanString)

    @Test
    fun wifiTextsShowOnTheResultScreen() {
        // Without touching the tabs the form produces a WPA text, which the result screen splits
        // into name, type and password lines.
        val wpa = form(9).apply { type(R.id.edtSsid, "Home"); type(R.id.edtPassword, "abc") }.create()!!
        assertEquals("WIFI:T:WPA;S:Home;P:abc;;", wpa)
        assertEquals("Network Name : Home\nType : WPA\nPassword : abc", resultText(Barcode.WIFI, wpa))
        val open = form(9).apply {
            type(R.id.edtSsid, "Cafe")
            // Selecting the third tab writes nopass and an empty password.
            findViewById<TabLayout>(R.id.tabLayoutType).getTabAt(2)!!.select()
        }.create()!!
        assertEquals("WIFI:T:nopass;S:Cafe;P:;;", open)
        assertTrue(resultText(Barcode.WIFI, open).startsWith("Network Name : Cafe\nType : nopass"))
    }

    @Test
    fun calendarPicksTimesAndShowsOnTheResultScreen() {
        val screen = form(11).apply {
            type(R.id.edtTitle, "Demo"); type(R.id.edtLocation, "Hall"); type(R.id.edtDescription, "Talk")
        }
        // Each time field opens an alert dialog, and pressing its positive button must fill the
        // field.
        for (field in listOf(R.id.edtStarTime, R.id.edtEndTime)) {
            click(screen, field)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertTrue(text(screen, field).isNotEmpty())
        }
        val event = screen.create()!!
        // The start and end must appear as DTSTART and DTEND stamps with a signed zone offset; the
        // event text doubles as the failure message.
        assertTrue(event, event.contains(Regex("DTSTART:\\d{8}T\\d{6}[+-]\\d{4}\nDTEND:\\d{8}T")))
        val shown = resultText(Barcode.CALENDAR_EVENT, event)
        for (label in listOf("Title : Demo", "Location : Hall", "Description : Talk", "Start Time : ", "End Time : ")) {
            assertTrue(shown, shown.contains(label))
        }
        val titleOnly = form(11).apply { type(R.id.edtTitle, "Solo") }.create()!!
        assertTrue(resultText(Barcode.CALENDAR_EVENT, titleOnly).startsWith("Title : Solo"))
    }
}
