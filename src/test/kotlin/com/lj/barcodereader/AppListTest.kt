/*
 * Installs three fake launcher apps in the shadow package manager and opens the app list screen.
 * It then checks the sort order, search filtering, and the intent a row click starts.
 */
package com.lj.barcodereader

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeItem
import com.lj.barcodereader.createbarcode.input.app.AppListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.view.menu.MenuBuilder

class AppListTest : AppTest() {
    /**
     * Registers the package plus a component that answers MAIN with the LAUNCHER category, as a
     * launcher query would find it.
     */
    private fun install(packageName: String, label: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        val component = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun labels(list: RecyclerView): List<String> {
        // RecyclerView creates row views only after measure and layout; the tall layout leaves
        // room for every row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { (list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvAppName)).text.toString() }
    }

    @Test
    fun listsSortedAppsFiltersAndSharesTheStoreLink() {
        install("org.zeta", "zeta")
        install("org.camera", "Camera")
        install("org.alpha", "Alpha")
        val screen = launch(AppListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AppListActivity::class.java)
            .putExtra("data", BarcodeItem(13, "GooglePlay Application", "Sub")))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Other installed packages may also be listed, so only these three are compared, in order.
        assertEquals(listOf("Alpha", "Camera", "zeta"), labels(list).filter { it in setOf("Alpha", "Camera", "zeta") })

        // Building the options menu by hand exposes the search action's view. The uppercase query
        // is still expected to match Camera.
        val menu = MenuBuilder(screen)
        screen.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("CAM", false)
        idle()
        assertEquals(listOf("Camera"), labels(list))

        // The only remaining row is clicked. Its intent must carry page 5 and the app's store link
        // as the item's extra.
        list.getChildAt(0).performClick()
        val intent = started(screen)
        assertEquals(5, intent.getIntExtra("page_id", 0))
        assertEquals("https://market.android.com/details?id=org.camera", intent.getParcelableExtra<BarcodeItem>("data")!!.extra)
    }
}
