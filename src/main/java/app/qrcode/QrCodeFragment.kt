/*
 * Shows one BarcodeItem, read from the fragment arguments under "data", as a QR image and offers
 * edit, save and share actions from a bottom navigation bar. buildQrCode makes a fresh QRCode on
 * each call, for the preview and for each SaveQrCodeTask or ShareQrCodeTask. Saving checks the
 * storage permission first; a permission request answers through onRequestPermissionsResult, which
 * then writes the file.
 */
package app.qrcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lj.barcodereader.BarcodeReader
import com.lj.barcodereader.R
import app.model.BarcodeItem
import app.settings.ProgressFragment
import app.util.FileUtils
import app.util.SettingsClickListener
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.scheme.VCard

class QrCodeFragment : ProgressFragment(), SaveQrCodeListener, ShareQrCodeListener {
  private var barcodeItem: BarcodeItem? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.layout_barcode, container, false)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    // 101 is the request code used by the save action, so only that request is handled here.
    if (requestCode == 101) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        saveQrCodeFile()
      } else if (ContextCompat.checkSelfPermission(activity!!,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
      ) {
        if (activity!!.shouldShowRequestPermissionRationale(
          Manifest.permission
            .WRITE_EXTERNAL_STORAGE)
        ) {
          val permitDialog = AlertDialog.Builder(activity!!)
            .setMessage(R.string.alert_perm_camera)
            .setTitle(R.string.alert_perm_title)
            .setPositiveButton(R.string.alert_perm_btn, SettingsClickListener(activity!!))
            .create()
          permitDialog.show()
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Arguments must be present or the !! throws; a missing "data" entry leaves barcodeItem null
    // and buildQrCode then fails its cast.
    barcodeItem = arguments!!.get("data") as BarcodeItem?
    requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
      .setOnNavigationItemSelectedListener(
        object : BottomNavigationView.OnNavigationItemSelectedListener {
          override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
              R.id.action_edit -> {
                activity?.finish()
              }
              R.id.action_save -> {
                var saveQrCode = false
                // If the permission is missing the save waits for onRequestPermissionsResult with
                // code 101; if it is granted the file is written now.
                if (ContextCompat.checkSelfPermission(activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                  requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
                } else {
                  saveQrCode = true
                }
                if (saveQrCode) {
                  saveQrCodeFile()
                }
              }
              R.id.action_share -> {
                ShareQrCodeTask(buildQrCode(), this@QrCodeFragment).execute()
              }
            }
            // Returning true for every id marks the tapped item as selected.
            return true
          }
        })

    val qrCode = buildQrCode()
    qrCode.withSize(1000, 1000)
    val bitmap = qrCode.bitmap()
    requireView().findViewById<ImageView>(R.id.generationImageView).setImageBitmap(bitmap)

  }

  fun shareQrCode(uri: Uri) {
    // Any failure while starting the chooser, for instance no activity able to take it, is logged
    // and reported with a toast instead of crashing.
    try {
      val share = Intent(Intent.ACTION_SEND)
      share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      share.putExtra(Intent.EXTRA_STREAM, uri)
      share.putExtra(Intent.EXTRA_TEXT,
          "Generated with https://market.android.com/details?id=com.lj.barcodereader")
      share.type = "image/png"
      startActivity(Intent.createChooser(share, "Share QR Code via"))
    } catch (e: Exception) {
      BarcodeReader.getInstance()?.logError(e)
      showToast(getString(R.string.msg_something_went_wrong))
    }
  }

  // Types 1 and 19 carry a VCard, every other type a plain string
  private fun buildQrCode(): QRCode {
    // The cast must match what the item carries: for the two VCard types a non-VCard extra throws,
    // and for every other type a non-String or null extra throws.
    return when (barcodeItem?.type) {
      Barcode.CONTACT_INFO -> {
        QRCode.from(barcodeItem?.extra as VCard)
      }
      19 -> {
        QRCode.from(barcodeItem?.extra as VCard)
      }
      else -> {
        QRCode.from(barcodeItem?.extra as String)
      }
    }
  }

  private fun saveQrCodeFile() {
    // The folder is created first because SaveQrCodeTask writes its copy directly into
    // appFolderPath.
    FileUtils.ensureFolder(FileUtils.appFolderPath)
    SaveQrCodeTask(buildQrCode(), this).execute()
  }

  override fun clearCache() {
  }
}
