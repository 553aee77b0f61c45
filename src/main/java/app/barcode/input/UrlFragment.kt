/*
 * Checks the field against the platform WEB_URL pattern. On a match, it stores the text unchanged
 * as the item's extra and notifies the listener; otherwise a toast asks for a valid address.
 */
package app.barcode.input

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.BarcodeItem
import com.lj.barcodereader.R
import kotlinx.android.synthetic.main.layout_url.*

class UrlFragment : BaseInputFragment() {

    var barcodeData: BarcodeItem? = null

    override fun generateBarcode() {
        val value = edtUrl.text.toString()
        // The pattern also accepts addresses without a scheme, such as "example.com", and no
        // scheme is added before storing.
        if (Patterns.WEB_URL.matcher(value).matches()) {
            barcodeData?.extra = edtUrl.text.toString()
            listener?.onSaved(barcodeData!!)
        } else
            showToast(getString(R.string.msg_valid_url))

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_url, container, false)

    }

    override fun clearCache() {
    }
}
