/*
 * Builds a mailto barcode from an address, subject and body. Generation first checks the address
 * against Android's email pattern and stops with a toast if the check fails. Otherwise the item
 * from the "data" argument gets a mailto URI as its extra and is passed to the listener.
 */
package app.barcode.input

import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.lj.barcodereader.R
import app.model.BarcodeItem

class EmailFragment : BaseInputFragment() {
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
            // Subject and body are encoded, so '&', '?' and line breaks stay inside their part.
            it.extra =
                "mailto:" + requireView().findViewById<TextInputEditText>(R.id.edtEmail).text.toString() + "?subject=" + Uri.encode(requireView().findViewById<TextInputEditText>(
                    R.id.edtSubject
                ).text.toString()) + "&body=" + Uri.encode(requireView().findViewById<TextInputEditText>(
                    R.id.edtBody
                ).text.toString())
        }
        listener?.onSaved(card!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires an arguments bundle, and its "data" entry is the item that receives the mailto
        // text.
        card = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_email, container, false)
    }

    override fun clearCache() {
    }
}
