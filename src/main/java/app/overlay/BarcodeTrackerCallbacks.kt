/*
 * Implements the vision Tracker for one barcode. A new id tags the graphic and reports the barcode
 * to the listener. Each update puts the graphic on the overlay and refreshes its barcode. A missed
 * frame or the end of tracking takes the graphic off again.
 */
package app.overlay

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.ui.camera.GraphicOverlay

/**
 * Follows one barcode across frames: tells the listener when it first appears and keeps its
 * graphic on the overlay while it is seen.
 */
class BarcodeTrackerCallbacks(
    private val graphicOverlay: GraphicOverlay<BarcodeGraphic>,
    private val graphic: BarcodeGraphic,
    private val listener: BarcodeUpdateListener
) : Tracker<Barcode>() {

    /**
     * Receives each newly detected barcode, on the detector's thread.
     */
    interface BarcodeUpdateListener {
        fun onBarcodeDetected(barcode: Barcode)
    }

    override fun onNewItem(id: Int, item: Barcode) {
        graphic.setId(id)
        listener.onBarcodeDetected(item)
    }

    /**
     * Adding on every update is harmless because the overlay keeps a set. It also puts the graphic
     * back after onMissing removed it.
     */
    override fun onUpdate(detections: Detector.Detections<Barcode>, item: Barcode) {
        graphicOverlay.add(graphic)
        graphic.setBarcode(item)
    }

    override fun onMissing(detections: Detector.Detections<Barcode>) {
        graphicOverlay.remove(graphic)
    }

    override fun onDone() {
        graphicOverlay.remove(graphic)
    }
}
