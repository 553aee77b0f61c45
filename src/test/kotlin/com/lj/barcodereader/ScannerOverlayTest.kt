/*
 * Draws ScannerOverlay into bitmaps with Robolectric's native graphics so its pixels can be read
 * back. The first test sets the line colour, speed and width and a 200 by 100 frame through
 * attributes. It then follows the green scan line down the middle column over 40 draws and checks
 * the frame border. The second test builds the view with no attributes and expects the line width,
 * frame size and colour to come from the app's resources.
 */
package com.lj.barcodereader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lj.barcodereader.ui.ScannerOverlay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.math.roundToInt

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerOverlayTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    private val px get() = context.resources.displayMetrics.density

    @Test
    fun centresTheFrameAndTurnsTheScanLine() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.scannerLineColor, "#ff00ff00")
            .addAttribute(R.attr.scannerLineSpeed, "7")
            .addAttribute(R.attr.scannerLineWidth, "3")
            .addAttribute(R.attr.scannerSquareHeight, "100")
            .addAttribute(R.attr.scannerSquareWidth, "200")
            .build()
        val overlay = ScannerOverlay(context, attrs)
        val width = 600
        val height = 800
        // The view is never laid out here, so onSizeChanged is called by hand to give it the size
        // it centres the frame in.
        overlay.onSizeChanged(width, height, 0, 0)
        // Frame sizes are dp, so 100 becomes 100 * density, rounded. At density 1 on this 600 by
        // 800 bitmap, the frame's top is 350 and its left edge 200.
        val top = (height - (100 * px).roundToInt()) / 2f
        val left = (width - (200 * px).roundToInt()) / 2f
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // the line's row in the middle column, counted in steps below the frame's top
        val steps = (1..40).map {
            bitmap.eraseColor(Color.TRANSPARENT)
            overlay.draw(Canvas(bitmap))
            val rows = (0 until height).filter { bitmap.getPixel(width / 2, it) == Color.GREEN }
            ((rows.average().toFloat() + 0.5f - top) / 7).roundToInt()
        }
        // down one step a frame to the first step past the bottom, then up to the first step
        val bottom = ((100 * px).roundToInt() + 7 + 6) / 7
        assertEquals((1..bottom).toList() + (bottom - 1 downTo 1).toList() + (2..40 - 2 * bottom + 2).toList(), steps)
        // A pixel 10 in from the left edge on the top row must be the accent colour, so the border
        // ignores scannerLineColor.
        assertEquals(ContextCompat.getColor(context, R.color.colorAccent), bitmap.getPixel(left.roundToInt() + 10, top.roundToInt()))
    }

    @Test
    fun defaultsComeFromResources() {
        // drawn by its parent with no background set, as in the scanner layout
        val parent = FrameLayout(context)
        parent.addView(ScannerOverlay(context, Robolectric.buildAttributeSet().build()), 1000, 1000)
        parent.measure(0, 0)
        parent.layout(0, 0, 1000, 1000)
        val bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        parent.draw(Canvas(bitmap))
        val accent = ContextCompat.getColor(context, R.color.colorAccent)
        val side = (context.resources.getInteger(R.integer.scanner_rect_width) * px).roundToInt()
        val top = (1000 - (context.resources.getInteger(R.integer.scanner_rect_height) * px).roundToInt()) / 2
        val rows = (0 until 1000).filter { bitmap.getPixel(500, it) == accent }
        assertEquals(context.resources.getInteger(R.integer.line_width), rows.size)
        // The line's centre must sit one line width below the frame's top, within one pixel.
        assertEquals(top + context.resources.getInteger(R.integer.line_width).toFloat(), rows.average().toFloat() + 0.5f, 1f)
        assertEquals(accent, bitmap.getPixel((1000 - side) / 2 + 10, top))
    }
}
