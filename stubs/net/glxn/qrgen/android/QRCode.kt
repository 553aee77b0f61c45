// Stand-in for QRGen's Android module, which no registry serves: built on the served QRGen core
// and ZXing, it renders the text's QR matrix to a Bitmap and writes it as an image file.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import net.glxn.qrgen.core.AbstractQRCode
import net.glxn.qrgen.core.exception.QRGenerationException
import net.glxn.qrgen.core.image.ImageType
import net.glxn.qrgen.core.scheme.VCard
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class QRCode private constructor(private val text: String) : AbstractQRCode() {
    init {
        qrWriter = QRCodeWriter()
    }

    fun bitmap(): Bitmap = try {
        // Always uses the default black-on-white config, while the library's QRCode keeps a colour
        // config that withColor can change.
        MatrixToImageWriter.toBitmap(createMatrix(text), MatrixToImageConfig())
    } catch (e: WriterException) {
        throw QRGenerationException("Failed to create QR image from text due to underlying exception", e)
    }

    override fun writeToStream(stream: OutputStream) {
        val format = if (imageType == ImageType.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        bitmap().compress(format, 100, stream)
    }

    override fun file(): File = write(createTempFile())

    override fun file(name: String): File = write(createTempFile(name))

    private fun write(file: File): File {
        try {
            FileOutputStream(file).use { writeToStream(it) }
        } catch (e: IOException) {
            throw QRGenerationException("Failed to create QR image file", e)
        }
        return file
    }

    companion object {
        @JvmStatic
        fun from(text: String) = QRCode(text)

        @JvmStatic
        fun from(vcard: VCard) = QRCode(vcard.toString())
    }
}
