/*
 * Base for input fragments that holds a result listener and calls the subclass's clearCache
 * whenever its view is destroyed.
 */
package app.barcode.input

import app.settings.ProgressFragment

abstract class BaseInputFragment : ProgressFragment() {

    @JvmField
    var listener: ShareResultListener? = null

    abstract fun generateBarcode()

    abstract override fun clearCache()

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
