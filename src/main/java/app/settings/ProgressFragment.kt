/*
 * Base fragment that gives subclasses one reusable, non-cancelable progress dialog and a short
 * toast helper, and calls clearCache whenever its view is destroyed. The dialog is built on the
 * first showProgress call and kept in progressDialog for later shows and dismisses.
 */
package app.settings

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lj.barcodereader.R

open class ProgressFragment : Fragment() {

    protected var progressDialog: Dialog? = null

    fun showProgress() {
        if (!activity!!.isFinishing) {
            if (progressDialog == null) {
                val content = activity!!
                progressDialog = Dialog(content)
                progressDialog?.let {
                    // The no-title feature must be requested before setContentView, or the window
                    // rejects it.
                    it.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    it.setContentView(LayoutInflater.from(content).inflate(R.layout.view_progress_dialog, null))
                    it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
            val dialog = progressDialog!!
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    fun dismissProgress() {
        if (!activity!!.isFinishing) {
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // From API 17, the dismiss is skipped once the activity is destroyed, since
                    // its window is gone.
                    if (!activity!!.isDestroyed) {
                        progressDialog!!.dismiss()
                    }
                } else {
                    progressDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Subclasses must override this, because onDestroyView calls it and this version throws.
     */
    open fun clearCache()  {
        throw NullPointerException()
    }

    open override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
