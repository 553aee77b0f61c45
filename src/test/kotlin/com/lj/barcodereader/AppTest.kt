/*
 * Base class for the app's Robolectric tests. Before each test, AsyncTasks run inline on the
 * caller; after each test, the database singleton is closed and cleared. Helpers launch screens,
 * idle the main looper, read started intents and view text, and build records for the result
 * screen.
 */
package com.lj.barcodereader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.model.BarcodeRecord
import com.lj.barcodereader.database.AppDatabase
import com.lj.barcodereader.scan.BarCodeResultActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * Runs each test in a fresh app: background tasks run at once, and the database built for one
 * test's app is closed after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun runTasksAtOnce() {
        // Running each task on the calling thread makes database work finish before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @After
    fun closeDatabase() {
        // INSTANCE is the private singleton field. Setting it to null keeps the next test from
        // reusing this test's closed instance.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup drives create, start and resume; idling afterwards flushes the work posted during
     * them.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Opens the result screen on a record of this type and raw text, as a scan or a history row does. */
    fun show(type: Int, raw: String): BarCodeResultActivity = launch(BarCodeResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BarCodeResultActivity::class.java).putExtra("data", record(type, raw)))

    /**
     * Every record shares one title and date; only the type and raw text differ.
     */
    fun record(type: Int, raw: String) = BarcodeRecord().apply {
        title = "Scanned"
        dateString = "2024-03-05 14:07:09"
        this.type = type
        rawString = raw
        displayValue = raw
    }
}
