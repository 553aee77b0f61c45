/*
 * Queries launcher activities off the main thread and delivers them to an OnAppsLoadedListener.
 * doInBackground wraps each result in an AppInfo, which loads its label there, and sorts the list
 * by AppInfo's case-insensitive label order. onPostExecute then hands the finished list to the
 * listener on the main thread.
 */
package app.barcode.input.app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask

internal class LoadAppsTask(
    private val packageManager: PackageManager,
    private val listener: OnAppsLoadedListener
) : AsyncTask<Void?, Void?, ArrayList<AppInfo>>() {

    override fun doInBackground(vararg voids: Void?): ArrayList<AppInfo>? {
        val mainIntent = Intent("android.intent.action.MAIN")
        mainIntent.addCategory("android.intent.category.LAUNCHER")
        val activities = packageManager.queryIntentActivities(mainIntent, 0)
        val apps: ArrayList<AppInfo> = ArrayList()
        for (i in activities.indices.reversed()) {
            val info = activities[i]
            apps.add(AppInfo(info, packageManager))
        }
        if (apps.size > 1) {
            apps.sort()
        }
        return apps
    }

    override fun onPostExecute(apps: ArrayList<AppInfo>) {
        super.onPostExecute(apps)
        listener.onAppsLoaded(apps)
    }
}
