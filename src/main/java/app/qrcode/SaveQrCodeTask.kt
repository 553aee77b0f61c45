/*
 * Writes the current QR code as a PNG into the app folder off the main thread and tells the
 * fragment how it went. The library renders to its own file, which is copied byte for byte into a
 * new file named from the current time and then handed to the media scanner. The result string is
 * empty on success and holds an error text otherwise.
 */
package app.qrcode

import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.StrictMode
import com.lj.barcodereader.BarcodeReader
import app.settings.ProgressFragment
import app.util.FileUtils
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class SaveQrCodeTask(private val qrCode: QRCode, private val saveQrCodeListener: SaveQrCodeListener) :
  AsyncTask<Void, Void, String>() {
  override fun doInBackground(vararg params: Void): String {
    var message = ""
    val qrFolder = File(FileUtils.appFolderPath)
    qrCode.withSize(1000, 1000)
    qrCode.to(ImageType.PNG)
    val renderedFile = qrCode.file()
    // The name is "QR-", the current time in milliseconds and ".png"; getUniqueFile's result is
    // the path actually written.
    var qrFile = File(qrFolder, "QR-" + Date().time + ".png")
    qrFile = FileUtils.getUniqueFile(qrFile)
    try {
      // Both streams are closed whether or not the copy succeeds.
      FileInputStream(renderedFile).use { ins ->
        FileOutputStream(qrFile).use { outs ->
          val inChannel = ins.channel
          val outChannel = outs.channel
          inChannel.transferTo(0, inChannel.size(), outChannel)
        }
      }
    } catch (e: IOException) {
      // The exception text becomes the toast; a null message turns into the string "null".
      return e.message.toString()
    }

    if (!qrFile.exists()) {
      message = "cannot extract file [no root]"
    } else {
      val builder = StrictMode.VmPolicy.Builder()
      StrictMode.setVmPolicy(builder.build())
      // The media scanner registers the file; MediaStore refuses a _data path from apps that
      // target Android 10 or later.
      MediaScannerConnection.scanFile(BarcodeReader.getContext(), arrayOf(qrFile.absolutePath), arrayOf("image/png"), null)
    }
    return message
  }

  override fun onPostExecute(msg: String) {
    super.onPostExecute(msg)
    (saveQrCodeListener as ProgressFragment).dismissProgress()
    if (msg.isEmpty()) {
      (saveQrCodeListener as QrCodeFragment).showToast("QR code saved successfully")
    } else {
      (saveQrCodeListener as QrCodeFragment).showToast(msg)
    }
  }

  override fun onPreExecute() {
    super.onPreExecute()
    (saveQrCodeListener as ProgressFragment).showProgress()
  }
}
