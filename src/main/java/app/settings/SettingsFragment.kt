/*
 * Builds the settings screen from pref_general, stored in the private preferences file named
 * BarCode, and wires up its rows. The rate and about rows get an ActionClickListener, the version
 * row shows a fixed version, and the night mode list reports changes back to this fragment. A
 * change to that list switches the app-wide night mode and recreates the activity so the new theme
 * applies.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.lj.barcodereader.R

class SettingsFragment : BasePreferenceFragment(), Preference.OnPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // 设置preference的文件名,必须在addPreferenceFromResource()之前
        preferenceManager.sharedPreferencesName = "BarCode"
        preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE
        addPreferencesFromResource(R.xml.pref_general)

        //点赞
        val rate = findPreference<Preference>(getString(R.string.pref_key_rate))
        // Each lookup is null-safe, so a key missing from the XML only leaves that row without a
        // handler.
        rate?.onPreferenceClickListener = ActionClickListener(ActionClickListener.ACTION_RATE, this)

        //关于我们
        val aboutUs = findPreference<Preference>(getString(R.string.pref_key_about_us))
        aboutUs?.onPreferenceClickListener = ActionClickListener(ActionClickListener.ACTION_ABOUT_US, this)

        //版本号
        val version = findPreference<Preference>(getString(R.string.pref_key_version))
        version?.setSummary("1.11.8")

        //夜间模式
        val night = findPreference<ListPreference>(getString(R.string.key_lock_nightmode))
        night?.let {
            it.onPreferenceChangeListener = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // A null preference gives a null key, which matches nothing.
        if (preference?.key.equals(getString(R.string.key_lock_nightmode), ignoreCase = true)) {
            when {
                // List values 2, 3 and 4 map to forced night, follow system and forced day. Any
                // other value changes nothing but is still saved, since the method returns true.
                newValue == "2" -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    activity?.recreate()
                }
                newValue == "3" -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    activity?.recreate()
                }

                newValue == "4" -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    activity?.recreate()
                }
            }
        }
        return true
    }

}
