/*
 * Base activity that applies the stored night mode choice when it is created, closes itself on the
 * up button, and asks the shared BarcodeReader instance to show an ad on every resume. It reads
 * the same key that SettingsFragment's night mode list uses, with the same 2, 3 and 4 codes.
 */
package app.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.util.SettingsHelper
import com.lj.barcodereader.BarcodeReader
import com.lj.barcodereader.R

@SuppressLint("Registered")
open class ThemeActivity : AppCompatActivity() {
    
    /**
     * Holds the raw list value read in onCreate, which can be read from outside but is set only
     * here.
     */
    var nightMode:String = ""
        private set


    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nightMode = SettingsHelper.get().getString(getString(R.string.key_lock_nightmode), getString(R.string.pref_list_perf_normal_mode))
        // Any value other than 2, 3 or 4 leaves the app-wide default night mode as it is.
        when (nightMode) {
            "2" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            "3" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            "4" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // When getInstance returns null, the safe call shows nothing.
        BarcodeReader.getInstance()?.showAd()
    }


    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

}
