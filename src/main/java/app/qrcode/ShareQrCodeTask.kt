package app.qrcode

import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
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
    val pcsmMainFolder = File(Environment.getExternalStorageDirectory().absolutePath + "/" + "QRCode")
    qrCode.withSize(1000, 1000)
    qrCode.to(ImageType.PNG)
    val filea = qrCode.file()
    var fileb = File(pcsmMainFolder, "QR-" + Date().time + ".png")
    fileb = FileUtils.getUniqueFile(fileb)!!

    try {
      // Both streams are closed whether or not the copy succeeds.
      FileInputStream(filea).use { ins ->
        FileOutputStream(fileb).use { outs ->
          val inc = ins.channel
          val outc = outs.channel
          inc.transferTo(0, inc.size(), outc)
        }
      }
    } catch (e: IOException) {
      // A copy failure yields null, which onPostExecute turns into the generic error toast.
      return qrCodeUri
    }

    if (fileb.exists()) {
      val builder = StrictMode.VmPolicy.Builder()
      StrictMode.setVmPolicy(builder.build())
      qrCodeUri = Uri.fromFile(fileb)
    }
    return qrCodeUri
  }

  override fun onPostExecute(qrCodeUri: Uri?) {
    super.onPostExecute(qrCodeUri)
    (shareQrCodeListener as ProgressFragment).dismissProgress()
    // Null here means the copy failed or the target file is missing.
    if (qrCodeUri != null) {
      (shareQrCodeListener as QrCodeFragment).shareQrCode(qrCodeUri)
    } else {
      (shareQrCodeListener as QrCodeFragment).showToast((shareQrCodeListener as QrCodeFragment)
        .getString(R.string.msg_something_went_wrong))
    }
  }

  override fun onPreExecute() {
    super.onPreExecute()
    (shareQrCodeListener as ProgressFragment).showProgress()
  }
}
