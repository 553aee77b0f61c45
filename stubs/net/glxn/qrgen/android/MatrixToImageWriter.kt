// Stand-in for QRGen's Android module, which no registry serves: renders a ZXing BitMatrix to a
// Bitmap, one pixel a module.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import com.google.zxing.common.BitMatrix

object MatrixToImageWriter {
    @JvmStatic
    fun toBitmap(matrix: BitMatrix, config: MatrixToImageConfig): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height) {
            if (matrix.get(it % width, it / width)) config.pixelOnColor else config.pixelOffColor
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
