/*
 * Renders the QR code to a PNG copy in the app folder off the main thread and hands a file Uri for
 * it to the fragment's share chooser. A null result, from a failed copy or a missing file, makes
 * onPostExecute show a generic error toast instead.
 */
package app.qrcode

import android.net.Uri
import android.os.AsyncTask
import android.os.StrictMode
import com.lj.barcodereader.R
import app.settings.ProgressFragment
import app.util.FileUtils
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class ShareQrCodeTask(private val qrCode: QRCode, private val shareQrCodeListener: ShareQrCodeListener) :
  AsyncTask<Void, Void, Uri?>() {
  override fun doInBackground(vararg params: Void): Uri? {
    var qrCodeUri: Uri? = null
    val qrFolder = File(FileUtils.appFolderPath)
    qrCode.withSize(1000, 1000)
    qrCode.to(ImageType.PNG)
    val renderedFile = qrCode.file()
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
      return qrCodeUri
    }

    if (qrFile.exists()) {
      val builder = StrictMode.VmPolicy.Builder()
      StrictMode.setVmPolicy(builder.build())
      qrCodeUri = Uri.fromFile(qrFile)
    }
    return qrCodeUri
  }

  override fun onPostExecute(qrCodeUri: Uri?) {
    super.onPostExecute(qrCodeUri)
    (shareQrCodeListener as ProgressFragment).dismissProgress()
    if (qrCodeUri != null) {
      (shareQrCodeListener as QrCodeFragment).shareQrCode(qrCodeUri)
    } else {
      (shareQrCodeListener as QrCodeFragment).showToast(shareQrCodeListener
        .getString(R.string.msg_something_went_wrong))
    }
  }

  override fun onPreExecute() {
    super.onPreExecute()
    (shareQrCodeListener as ProgressFragment).showProgress()
  }
}
