/*
 * Checks the phone field against the platform PHONE pattern. On a match, it stores an "smsto:"
 * string of number and message on the item from the "data" argument and notifies the listener;
 * otherwise a toast is shown.
 */
package app.barcode.input

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.BarcodeItem
import com.lj.barcodereader.R
import kotlinx.android.synthetic.main.layout_sms.*

class SmsFragment : BaseInputFragment() {

    var barcodeData: BarcodeItem? = null

    override fun generateBarcode() {
        val value = edtPhone.text.toString()
        if (Patterns.PHONE.matcher(value).matches()) {
            // The message may be empty and is not checked, so "5551234" with no text gives
            // "smsto:5551234:" with a trailing colon.
            barcodeData?.extra = "smsto:${edtPhone.text}:${edtMessage.text}"
            listener?.onSaved(barcodeData!!)
        } else
            showToast(getString(R.string.msg_valid_phone))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_sms, container, false)
    }

    override fun clearCache() {
    }
}
