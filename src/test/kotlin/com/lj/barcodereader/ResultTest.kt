/*
 * Robolectric tests for the scan result screen, which the shared show(type, raw) helper builds
 * from a Barcode value type and a raw string. They check the header: time, title, type icon and QR
 * bitmap. They also check the text each type parses by hand, the intent each action button starts,
 * and the dates and address that EmailCalendarListener takes from a parsed Barcode. The last test
 * expects a start that no activity can handle to end in a toast and a Crashlytics log line.
 */
package com.lj.barcodereader

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.android.gms.vision.barcode.Barcode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.EmailCalendarListener
import java.util.Calendar

class ResultTest : AppTest() {
    @Test
    fun showsTimeTitleQrAndFields() {
        val screen = show(Barcode.PHONE, "tel:5551234")
        assertEquals("2024-03-05 02:07 PM", text(screen, R.id.tvTime))
        assertEquals("Scanned", text(screen, R.id.tvTitle))
        assertEquals(R.drawable.ic_call_black_24dp, shadowOf(screen.findViewById<ImageView>(R.id.tvLogo).drawable).createdFromResId)
        assertNotNull((screen.findViewById<ImageView>(R.id.generationImageView).drawable as BitmapDrawable).bitmap)
        assertEquals("5551234", text(screen, R.id.tvScanString))
        // Only a text result keeps the share button; here a phone result hides it, and the check
        // at the end of parsesEachTypeByHand shows it visible for text.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ibShare).visibility)
    }

    @Test
    fun parsesEachTypeByHand() {
        // Each case maps a type and raw string to the exact shown text, with labels joined by " :
        // " and lines by newlines. Missing parts come out empty, and an SMS message keeps its
        // later colons, as in "at 10:30". A geo value without ?q= drops the Query line. A calendar
        // event puts a blank line after the title and after the location.
        val cases = mapOf(
            (Barcode.EMAIL to "mailto:a@b.com?subject=Hi&body=Text") to "TO : a@b.com\nSubject : Hi\nMessage : Text",
            (Barcode.EMAIL to "mailto:a@b.com") to "TO : a@b.com\nSubject : \nMessage : ",
            (Barcode.SMS to "smsto:5550100:hello") to "Phone : 5550100\nMessage : hello",
            (Barcode.SMS to "smsto:5550100:at 10:30") to "Phone : 5550100\nMessage : at 10:30",
            (Barcode.SMS to "smsto:5550100") to "Phone : 5550100\nMessage : ",
            (Barcode.WIFI to "WIFI:T:WPA;S:Home;P:abc;;") to "Network Name : Home\nType : WPA\nPassword : abc",
            (Barcode.WIFI to "WIFI:T:nopass;S:Cafe;P:;;") to "Network Name : Cafe\nType : nopass\nPassword : ",
            (Barcode.GEO to "geo:1.5,2.5?q=cafe") to "Latitude : 1.5\nLongitude : 2.5\nQuery : cafe",
            (Barcode.GEO to "geo:-3,4") to "Latitude : -3\nLongitude : 4",
            (Barcode.CALENDAR_EVENT to "BEGIN:VEVENT\nSUMMARY:Demo\nLOCATION:\nDESCRIPTION:\nDTSTART:\nDTEND:\nEND:VEVENT")
                to "Title : Demo\n\nLocation : \n\nDescription : \n",
            (Barcode.TEXT to "just words") to "just words"
        )
        // The raw string is the assertion message, so a failing case names itself.
        for ((input, expected) in cases) {
            assertEquals(input.second, expected, text(show(input.first, input.second), R.id.tvScanString))
        }
        assertEquals(View.VISIBLE, show(Barcode.TEXT, "x").findViewById<View>(R.id.ibShare).visibility)
    }

    @Test
    fun actionsStartTheirIntents() {
        // Each call opens a fresh result screen, so one button's intent cannot be read by the next
        // check.
        fun action(type: Int, raw: String, button: Int = R.id.ibSearch): Intent {
            val screen = show(type, raw)
            click(screen, button)
            return started(screen)
        }
        assertEquals(Intent.ACTION_SENDTO, action(Barcode.EMAIL, "mailto:a@b.com?subject=s&body=b").action)
        action(Barcode.PHONE, "tel:5551234").let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:5551234", it.dataString)
        }
        action(Barcode.SMS, "smsto:5550100:hello").let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto:5550100", it.dataString)
            assertEquals("hello", it.getStringExtra("sms_body"))
        }
        assertEquals(Intent.ACTION_VIEW, action(Barcode.CALENDAR_EVENT, "BEGIN:VEVENT\nSUMMARY:a\nLOCATION:\nDESCRIPTION:\nDTSTART:\nDTEND:\nEND:VEVENT").action)
        assertEquals("android.settings.WIFI_SETTINGS", action(Barcode.WIFI, "WIFI:T:WEP;S:a;P:b;;").action)
        assertEquals("geo:1,2", action(Barcode.GEO, "geo:1,2").dataString)
        // Plain text goes to a search intent that carries the words in its "query" extra, while
        // the share button wraps an EXTRA_TEXT intent in a chooser.
        assertEquals("words", action(Barcode.TEXT, "words").getStringExtra("query"))
        val share = action(Barcode.TEXT, "words", R.id.ibShare)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("words", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun parsedBarcodeFillsCalendarEditorAndMail() {
        val screen = show(Barcode.TEXT, "x")
        // the fields the detector parses, as it hands them to the buttons' listeners
        fun time(hours: Int) = Barcode.CalendarDateTime(2024, 3, 5, hours, 7, 0, false, "20240305T${hours}0700")
        val barcode = Barcode().apply {
            calendarEvent = Barcode.CalendarEvent("Demo", "", "", "", "", time(14), time(15))
            email = Barcode.Email(Barcode.Email.HOME, "a@b.com", "s", "b")
        }
        // The first argument picks the action: 0 starts the calendar event with begin and end
        // times, and 1 starts a mail chooser, as the two started intents show.
        EmailCalendarListener(0, screen, barcode, null).onClick(null)
        val event = started(screen)
        // Both sides are cut to whole seconds because Calendar.getInstance keeps the current
        // milliseconds after set. The expected times use the default time zone, so the listener
        // must use it too.
        fun millis(hours: Int) = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, hours, 7, 0) }.timeInMillis / 1000
        assertEquals(millis(14), event.getLongExtra("beginTime", 0) / 1000)
        assertEquals(millis(15), event.getLongExtra("endTime", 0) / 1000)
        EmailCalendarListener(1, screen, barcode, null).onClick(null)
        val mail = started(screen).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("a@b.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun failedStartShowsMessageAndLogs() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which drives the dial button into its failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val screen = show(Barcode.PHONE, "tel:5551234")
        click(screen, R.id.ibSearch)
        assertEquals(screen.getString(R.string.msg_something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isNotEmpty())
    }
}
