/*
 * Callback contract for delivering a saved barcode item or an error message.
 */
package app.barcode.input

import app.model.BarcodeItem

interface ShareResultListener {

    fun onSaved(response: BarcodeItem)
    fun onError(msg: String)
}
