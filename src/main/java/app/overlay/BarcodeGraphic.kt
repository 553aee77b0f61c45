package app.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.ui.camera.GraphicOverlay

/**
 * Graphic instance for rendering barcode position, size, and value within an associated graphic
 * overlay view.
 */
class BarcodeGraphic(overlay: GraphicOverlay<*>) : GraphicOverlay.Graphic(overlay) {

  private val textPaint: Paint
  private val boxPaint: Paint

  /**
   * setBarcode posts the invalidate, so it can run on a thread other than the one drawing.
   * Volatile makes the latest value visible to draw.
   */
  @Volatile
  var barcode: Barcode? = null
    private set

  init {
    // colorIndex lives in the companion, so each new graphic takes the next color in turn: blue,
    // cyan, green, then blue again.
    colorIndex = (colorIndex + 1) % COLORS.size
    val selectedColor = COLORS[colorIndex]

    boxPaint = Paint().apply {
      color = selectedColor
      style = Paint.Style.STROKE
      strokeWidth = 4.0f
    }

    textPaint = Paint().apply {
      color = selectedColor
      textSize = 36.0f
    }
  }

  /**
   * Updates the barcode instance from the detection of the most recent frame.  Invalidates the
   * overlay to trigger a redraw.
   */
  fun setBarcode(barcode: Barcode) {
    this.barcode = barcode
    overlay.postInvalidate()
  }

  /**
   * Draws the barcode annotations for position, size, and raw value on the supplied canvas.
   */
  override fun draw(canvas: Canvas) {
    // Nothing is drawn until the first setBarcode call.
    val barcode = barcode ?: return

    // Draws the bounding box around the barcode.
    val rect = RectF(barcode.boundingBox)
    // Horizontal edges pass through translateX, while vertical edges are only multiplied by
    // heightScaleFactor.
    rect.left = translateX(rect.left)
    rect.top *= overlay.heightScaleFactor
    rect.right = translateX(rect.right)
    rect.bottom *= overlay.heightScaleFactor
    canvas.drawRect(rect, boxPaint)

    // Draws a text label at the bottom of the barcode indicate the barcode value that was detected.
    canvas.drawText(barcode.rawValue, rect.left, rect.bottom, textPaint)
  }

  fun setId(id: Int) {}

  companion object {
    private val COLORS = intArrayOf(Color.BLUE, Color.CYAN, Color.GREEN)

    private var colorIndex = 0
  }
}
