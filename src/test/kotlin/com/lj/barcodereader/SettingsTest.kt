/*
 * Robolectric tests for the settings page, which is MainActivity at page_id 2 holding one
 * SettingsFragment. The first test clicks the rate and about preferences. It checks the store link
 * and the about page (page_id 1) with its version text. The second feeds each night mode list
 * value to the preference's change listener. Then it checks that a newly opened screen applies the
 * value saved in the "BarCode" preferences.
 */
package com.lj.barcodereader

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(page: Int) = launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page_id", page))

    private fun settings(page: MainActivity) = page.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()

    @Test
    fun rateAboutAndVersion() {
        val page = open(2)
        val fragment = settings(page)
        // The version summary and the about page show the same version name, the about page with a
        // leading v.
        assertEquals("1.11.8", fragment.findPreference<Preference>(page.getString(R.string.pref_key_version))!!.summary)
        fragment.findPreference<Preference>(page.getString(R.string.pref_key_rate))!!.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.lj.barcodereader", started(page).dataString)
        fragment.findPreference<Preference>(page.getString(R.string.pref_key_about_us))!!.performClick()
        val about = started(page)
        assertEquals(1, about.getIntExtra("page_id", 0))
        assertEquals("v1.11.8", text(launch(MainActivity::class.java, about), R.id.tvVersion))
    }

    @Test
    fun nightModeValuesSetTheModeAndEveryScreenAppliesTheSavedOne() {
        val page = open(2)
        val night = settings(page).findPreference<ListPreference>(page.getString(R.string.key_lock_nightmode))!!
        val modes = mapOf("2" to AppCompatDelegate.MODE_NIGHT_YES, "3" to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            "4" to AppCompatDelegate.MODE_NIGHT_NO)
        for ((value, mode) in modes) {
            assertTrue(night.callChangeListener(value))
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
        }
        // An unknown value is still accepted and gives MODE_NIGHT_NO.
        assertTrue(night.callChangeListener("9"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        // commit writes at once, so the next screen opened reads "2" and must switch the default
        // mode to night.
        app.getSharedPreferences("BarCode", Context.MODE_PRIVATE).edit().putString(page.getString(R.string.key_lock_nightmode), "2").commit()
        open(1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
