/*
 * Keeps a set of graphics and the camera frame size, shared between detector threads that add,
 * remove and resize and the UI thread that draws. Each change posts an invalidate. onDraw
 * recomputes the scale factors from the frame size and then draws every graphic in the set.
 */
package com.lj.barcodereader.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Draws a set of graphics over the camera preview, scaled from preview coordinates to this view's
 * size.
 */
class GraphicOverlay<T : GraphicOverlay.Graphic>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Guards the set and the preview size. Drawing holds the lock too, so add and remove wait for
     * a draw in progress to finish.
     */
    private val lock = Any()
    private val graphics = HashSet<T>()
    private var previewWidth = 0
    private var previewHeight = 0

    var widthScaleFactor = 1.0f
        private set
    var heightScaleFactor = 1.0f
        private set

    /**
     * One item drawn on the overlay, in preview coordinates.
     */
    abstract class Graphic(val overlay: GraphicOverlay<*>) {
        abstract fun draw(canvas: Canvas)

        fun translateX(x: Float): Float = x * overlay.widthScaleFactor
    }

    fun add(graphic: T) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    fun remove(graphic: T) {
        synchronized(lock) { graphics.remove(graphic) }
        postInvalidate()
    }

    /**
     * The size of the frames the camera delivers, which the graphics' coordinates refer to.
     */
    fun setCameraInfo(previewWidth: Int, previewHeight: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // A zero size keeps the previous factors, which start at 1.0. For example, a 2048x3200
            // view over a 1024x1600 frame gives 2.0 both ways.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = width.toFloat() / previewWidth
                heightScaleFactor = height.toFloat() / previewHeight
            }
            graphics.forEach { it.draw(canvas) }
        }
    }
}
