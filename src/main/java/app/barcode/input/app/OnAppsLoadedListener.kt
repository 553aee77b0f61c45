/*
 * Callback through which LoadAppsTask hands over the loaded app list.
 */
package app.barcode.input.app

interface OnAppsLoadedListener {
    fun onAppsLoaded(apps: ArrayList<AppInfo>)
}
