/*
 * Turns a click on a settings row into navigation, chosen by the action code the listener was
 * built with. The rate code opens the app's store page in a browser view intent, and the about
 * code opens MainActivity with a page extra.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import com.lj.barcodereader.MainActivity

/**
 * Handles a click on the rate or about row of the settings screen that fragment shows.
 */
class ActionClickListener(private val action: Int, val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        return when (action) {
            ACTION_RATE -> {
                // Needs the fragment to be attached, because the !! throws otherwise.
                val activity: Context = fragment.activity!!
                val appPackageName: String = "com.lj.barcodereader"
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                } catch (ex: Exception) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
                // Returning true marks the click as handled.
                true
            }
            ACTION_ABOUT_US -> {
                val intent = Intent(fragment.activity, MainActivity::class.java)
                intent.putExtra("page_id", 1)
                fragment.startActivity(intent)
                return true
            }
            else -> {
                // Any code other than the two constants throws, so only those may be passed in.
                throw NullPointerException()
            }
        }
    }

    companion object {
        const val ACTION_RATE = 0
        const val ACTION_ABOUT_US = 1
    }
}
