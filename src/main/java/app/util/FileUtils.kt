package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import kotlin.math.min

object FileUtils {
  val appFolderPath: String
    get() = "${Environment.getExternalStorageDirectory().absolutePath}/QRCode"

  fun ensureFolder(folderPath: String) {
    val folder = File(folderPath)
    try {
      // Files.createDirectories is only available from API 26. Its IOException is ignored because
      // the mkdirs check below runs either way.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (!folder.exists()) {
          Files.createDirectories(folder.toPath())
        }
      }
    } catch (ignored: IOException) {
    }

    // If mkdirs fails, creation of the parent path is attempted next.
    if (!folder.exists() && !folder.mkdirs()) {
      ensureFolder(folder.parentFile!!.absolutePath)
    }
  }

  fun loadBitmap(context: Context, uri: Uri): Bitmap? {
    // Decode the image into a Bitmap
    // First try loading Bitmap with content URI like a camera Uri
    if (uri.authority != null) {
      // Content URIs are decoded at full size. A FileNotFoundException falls through to the
      // sampled decode below.
      var stream: InputStream? = null
      try {
        stream = context.contentResolver.openInputStream(uri)
        return BitmapFactory.decodeStream(stream)
      } catch (ignored: FileNotFoundException) {
      } finally {
        if (stream != null) {
          try {
            stream.close()
          } catch (ignored: IOException) {
          }
        }
      }
    }

    // Try loading bitmap directly with the given file Uri
    // Get the dimensions of the bitmap
    val bmOptions = BitmapFactory.Options().apply {
      // The first pass reads only the width and height, without allocating pixels.
      inJustDecodeBounds = true
    }
    try {
      context.contentResolver.openInputStream(uri).use {
        BitmapFactory.decodeStream(it, null, bmOptions)
      }
    } catch (ex: FileNotFoundException) {
      return null
    }

    val photoW = bmOptions.outWidth
    val photoH = bmOptions.outHeight

    // Determine how much to scale down the image
    val scaleFactor = min(photoW / 600, photoH / 600)

    bmOptions.apply {
      inJustDecodeBounds = false
      inSampleSize = scaleFactor
    }
    return try {
      context.contentResolver.openInputStream(uri).use {
        BitmapFactory.decodeStream(it, null, bmOptions)
      }
    } catch (ex: FileNotFoundException) {
      null
    }
  }

  @Throws(IOException::class)
  fun getUniqueFile(path: File): File {
    // The parent must exist or be creatable, and must be a directory; otherwise an IOException is
    // thrown.
    if (!(path.parentFile!!.exists() || path.parentFile!!.mkdirs())
        || !path.parentFile!!.isDirectory) {
      throw IOException("Cannot create directory: " + path.parentFile!!.absolutePath)
    }

    return if (!path.exists()) {
      path
    } else {
      val name = path.name
      // Splits at the first dot. If "scan.png" exists, "scan-0.png", "scan-1.png" and so on are
      // tried until an unused name is found. "a.tar.gz" keeps ".tar.gz" as its suffix, and a name
      // with no dot has none.
      val dotIndex = name.indexOf(".").let { if (it < 0) name.length else it }
      val postfix = name.substring(dotIndex)
      var index = 0
      val prefix = name.substring(0, dotIndex)
      var file = path
      while (file.exists()) {
        file = File(path.parentFile, "$prefix-$index$postfix")
        index++
      }
      file
    }
  }

  /**
   * Null and unlisted types fall back to the title icon.
   */
  fun iconForType(type: Int?): Int = when (type) {
    Barcode.EMAIL -> R.drawable.ic_email_black_24dp
    Barcode.PHONE -> R.drawable.ic_call_black_24dp
    Barcode.PRODUCT -> R.drawable.ic_local_parking_black_24dp
    Barcode.SMS -> R.drawable.ic_message_black_24dp
    Barcode.URL -> R.drawable.ic_language_black_24dp
    Barcode.WIFI -> R.drawable.ic_wifi_black_24dp
    Barcode.GEO -> R.drawable.ic_map_black_24dp
    Barcode.CALENDAR_EVENT -> R.drawable.ic_event_black_24dp
    13 -> R.drawable.ic_android_black_24dp
    else -> R.drawable.ic_title_black_24dp
  }
}
