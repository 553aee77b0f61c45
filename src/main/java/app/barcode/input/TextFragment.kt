/*
 * Takes any non-empty text and stores it unchanged as the extra of the item from the "data"
 * argument, then notifies the listener; empty input shows a toast instead.
 */
package app.barcode.input

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.BarcodeItem
import com.lj.barcodereader.R
import kotlinx.android.synthetic.main.layout_text.*

class TextFragment : BaseInputFragment() {

    var barcodeData: BarcodeItem? = null

    override fun generateBarcode() {
        // Only zero length is rejected, so text made only of spaces passes.
        if (TextUtils.isEmpty(edtText.text))
            showToast(getString(R.string.msg_empty_text))
        else {
            barcodeData?.extra = edtText.text.toString()
            listener?.onSaved(barcodeData!!)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_text, container, false)
    }

    override fun clearCache() {
    }
}
