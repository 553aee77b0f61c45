/*
 * Checks a phone number against the platform PHONE pattern. On a match, it stores the number as a
 * "tel:" string on the item from the "data" argument and hands the item to the listener; otherwise
 * a toast asks for a valid number.
 */
package app.barcode.input

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.BarcodeItem
import com.lj.barcodereader.R
import kotlinx.android.synthetic.main.layout_phone.*

class PhoneFragment : BaseInputFragment() {

    var barcodeData: BarcodeItem? = null

    override fun generateBarcode() {
        val value = edtPhoneNo.text.toString()
        if (Patterns.PHONE.matcher(value).matches()) {
            // The number is kept as typed, so "555-1234" becomes "tel:555-1234".
            barcodeData?.extra = "tel:${edtPhoneNo.text}"
            listener?.onSaved(barcodeData!!)
        } else
            showToast(getString(R.string.msg_valid_phone))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_phone, container, false)
    }

    override fun clearCache() {
    }
}
