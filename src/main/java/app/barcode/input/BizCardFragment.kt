/*
 * Collects an email address for a business-card barcode. The email field must match Android's
 * email pattern, or a toast asks for a valid address and nothing is saved. A valid address is
 * stored as typed in the item's extra, and the item is then handed to the listener.
 */
package app.barcode.input

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.lj.barcodereader.R
import app.model.BarcodeItem

class BizCardFragment : BaseInputFragment() {
    var card: BarcodeItem? = null

    override fun generateBarcode() {
        if (!Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<TextInputEditText>(R.id.edtEmail).text.toString())
                .matches()
        ) {
            val msg = getString(R.string.msg_valid_email)
            showToast(msg)
            return
        }
        card?.let {
            it.extra =
                requireView().findViewById<TextInputEditText>(R.id.edtEmail).text.toString()
        }
        listener?.onSaved(card!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires an arguments bundle, and its "data" entry becomes the item that generateBarcode
        // fills and saves.
        card = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_biz_card, container, false)
    }

    override fun clearCache() {
    }
}
