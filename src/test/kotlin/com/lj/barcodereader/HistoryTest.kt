/*
 * Fills the history table through the DAO and opens the history page. It checks newest-first rows,
 * opening a row, the empty message, and that clearing asks first and removes rows only on confirm.
 */
package com.lj.barcodereader

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeRecord
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.database.AppDatabase
import com.lj.barcodereader.scan.BarCodeResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class HistoryTest : AppTest() {
    /**
     * Rows are inserted before the page launches, so its first load sees them. Each one is a text
     * record with the given raw string.
     */
    private fun openHistory(vararg raws: String): MainActivity {
        raws.forEach { AppDatabase.getInstance().barcodeDao()!!.insert(record(Barcode.TEXT, it)) }
        return launch(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("page_id", 3))
    }

    /**
     * Measuring and laying out the list creates the row views that getChildAt needs.
     */
    private fun list(page: MainActivity) = page.findViewById<RecyclerView>(R.id.recyclerView).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    @Test
    fun listsNewestFirstAndOpensARow() {
        val page = openHistory("first", "second")
        // page_id 3 must open the page titled with the history string.
        assertEquals(page.getString(R.string.history), page.title)
        val rows = list(page)
        assertEquals(2, rows.adapter!!.itemCount)
        // With rows loaded, both the spinner and the empty message are hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvMsg).visibility)
        // Child 0 is the newest row, so it carries the second insert.
        rows.getChildAt(0).performClick()
        val intent = started(page)
        assertEquals(BarCodeResultActivity::class.java.name, intent.component!!.className)
        assertEquals("second", intent.getParcelableExtra<BarcodeRecord>("data")!!.rawString)
        // a row whose position is not known yet (layout pending) opens nothing
        rows.adapter!!.createViewHolder(rows, 0).itemView.performClick()
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun emptyHistoryShowsMessage() {
        val page = openHistory()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvMsg).visibility)
        assertEquals(page.getString(R.string.msg_no_qr), text(page, R.id.tvMsg))
    }

    @Test
    fun clearAsksFirstAndCancelKeepsRows() {
        val page = openHistory("a", "b")
        shadowOf(page).clickMenuItem(R.id.action_clear)
        // Cancelling only closes the dialog; the table still holds both rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, AppDatabase.getInstance().barcodeDao()!!.getAll().size)

        shadowOf(page).clickMenuItem(R.id.action_clear)
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // idle lets posted UI updates run before the list and the empty message are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, AppDatabase.getInstance().barcodeDao()!!.getAll().size)
        assertEquals(0, list(page).adapter!!.itemCount)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvMsg).visibility)
    }
}
