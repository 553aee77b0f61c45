package app.barcode.common

import com.lj.barcodereader.R

/**
 * The attribute arrays that custom views read, indexed as in res/values/attrs.xml.
 */
object Styleable {
    @JvmField
    val ScannerOverlay: IntArray = R.styleable.ScannerOverlay
}
