package app.overlay

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.ui.camera.GraphicOverlay
import app.overlay.BarcodeTrackerCallbacks.BarcodeUpdateListener

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
class BarcodeTrackerFactory(
  private val graphicOverlay: GraphicOverlay<BarcodeGraphic>,
  private val listener: BarcodeUpdateListener
) : MultiProcessor.Factory<Barcode> {

  /**
   * Called once for each newly seen barcode. Each call builds its own graphic, so every tracked
   * barcode gets the next color.
   */
  override fun create(barcode: Barcode): Tracker<Barcode> {
    val graphic = BarcodeGraphic(graphicOverlay)
    return BarcodeTrackerCallbacks(graphicOverlay, graphic, listener)
  }
}
