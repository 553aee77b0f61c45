// Stand-in for QRGen's Android module, which no registry serves: the colours of set and unset
// modules.
package net.glxn.qrgen.android

import android.graphics.Color

class MatrixToImageConfig(val pixelOnColor: Int = Color.BLACK, val pixelOffColor: Int = Color.WHITE)
