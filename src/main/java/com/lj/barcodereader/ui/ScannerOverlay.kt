/*
 * Camera-scanner overlay that clears a centred frame, animates a horizontal scan line up and down
 * inside it, and draws four L-shaped accent corners. The constructor reads the sizes, colour and
 * speed from XML attributes. onSizeChanged then centres the frame and resets the line. Each onDraw
 * moves the line one step and calls invalidate, so drawing repeats continuously. onSizeChanged
 * must run before the first onDraw, because frameRect is only created there.
 */
package com.lj.barcodereader.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lj.barcodereader.R

class ScannerOverlay : ViewGroup {
    private var left = 0f
    private var top = 0f
    /**
     * Stays null until onSizeChanged runs, and onDraw dereferences it with !!.
     */
    private var frameRect: RectF? = null
    private val linePaint: Paint
    private val cornerPaint: Paint
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Current y position of the scan line in pixels, changed by scanStep on every draw.
     */
    private var scanLineY = 0f
    private var lineColor = 0
    /**
     * Direction flag that onDraw flips at the bottom and top of the scan line's travel.
     */
    private var movingUp = false
    private var lineWidth = 0
    /**
     * Number of pixels the scan line moves per frame, read from the scannerLineSpeed attribute.
     */
    private var scanStep = 0

    private val clearPaint: Paint
    /**
     * Drawing with a CLEAR xfermode sets the covered pixels to transparent instead of painting
     * them.
     */
    private val clearMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * This constructor reads no attributes. Frame size, line colour, line width and step therefore
     * stay 0, and cornerPaint keeps its Paint defaults.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ScannerOverlay, 0, 0)
        // Each of the five attributes falls back to a resource default.
        frameWidth = dpToPx(typedArray.getInteger(R.styleable.ScannerOverlay_scannerSquareWidth, resources.getInteger(R.integer.scanner_rect_width)))
        frameHeight = dpToPx(typedArray.getInteger(R.styleable.ScannerOverlay_scannerSquareHeight, resources.getInteger(R.integer.scanner_rect_height)))
        lineColor = typedArray.getColor(R.styleable.ScannerOverlay_scannerLineColor, ContextCompat.getColor(context, R.color.colorAccent))
        lineWidth = typedArray.getInteger(R.styleable.ScannerOverlay_scannerLineWidth, resources.getInteger(R.integer.line_width))
        // The speed falls back to the line_width integer resource, so by default the step equals
        // the default line width.
        scanStep = typedArray.getInteger(R.styleable.ScannerOverlay_scannerLineSpeed, resources.getInteger(R.integer.line_width))
        typedArray.recycle()
        cornerPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
        // The corner strokes are 6 dp wide. Half of that is the 3 dp offset used in onDraw.
        cornerPaint.strokeWidth = dpToPx(6).toFloat()
    }
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs,0) {}

    /**
     * Scales by the display density, so on an xhdpi screen (density 2) 40 dp becomes 80 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return Math.round(dp * density)
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clearPaint.isAntiAlias = true
        clearPaint.xfermode = clearMode
        // Clears the frame rectangle to transparent. The corner radii are 0, so the cleared area
        // is a plain rectangle.
        canvas.drawRoundRect(frameRect!!, 0f, 0f, clearPaint)
        // The line bounces between top + scanStep and top + frameHeight + scanStep. With top 240,
        // frameHeight 600 and step 4, it is drawn at 244, 248 and so on up to 844. At 844 it turns
        // up, and at 244 the equality test turns it down again. The equality test works because
        // the line only ever moves in whole steps from top.
        if (scanLineY >= top + frameHeight + scanStep) {
            movingUp = true
        } else if (scanLineY == top + scanStep) movingUp = false
        if (movingUp) scanLineY -= scanStep.toFloat() else scanLineY += scanStep.toFloat()
        val width = frameWidth
        linePaint.color = lineColor
        linePaint.strokeWidth = lineWidth.toFloat()
        canvas.drawLine(left, scanLineY, left + width, scanLineY, linePaint)
        // The corner arms are 40 dp long. Extending some arms by 3 dp, half the stroke width,
        // fills the outer square of each corner so the two strokes meet without a notch.
        val cornerLength = dpToPx(40)
        val strokeOffset = dpToPx(3).toFloat()

        // left, top corner: horizontal
        canvas.drawLine(left, top, left + cornerLength, top, cornerPaint)
        // left, top corner: vertical
        canvas.drawLine(left, top - strokeOffset, left, top + cornerLength, cornerPaint)

        // right, top corner: horizontal
        canvas.drawLine(left + width - cornerLength, top, left + width + strokeOffset, top, cornerPaint)
        // right, top corner: vertical
        canvas.drawLine(left + width, top, left + width, top + cornerLength, cornerPaint)

        // left, bottom corner: vertical
        canvas.drawLine(left, top + frameHeight - cornerLength, left, top + frameHeight + strokeOffset, cornerPaint)
        // left, bottom corner: horizontal
        canvas.drawLine(left, top + frameHeight, left + cornerLength, top + frameHeight, cornerPaint)

        // right, bottom corner: vertical
        canvas.drawLine(left + width, top + frameHeight - cornerLength, left + width, top + frameHeight + strokeOffset, cornerPaint)
        // right, bottom corner: horizontal
        canvas.drawLine(left + width - cornerLength, top + frameHeight, left + width + strokeOffset, top + frameHeight, cornerPaint)
        // Requests the next frame immediately, which keeps the scan line moving for as long as the
        // view is drawn.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The division is floating point. For example, (1081 - 600) / 2f gives 240.5.
        left = (w - frameWidth) / 2f
        top = (h - frameHeight) / 2f
        // A size change restarts the scan line at the top of the frame.
        scanLineY = top
        frameRect = RectF(left, top, left + frameWidth, top + frameHeight)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Child views are not positioned; the overlay only draws itself.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    /**
     * This runs before the secondary constructor bodies, so the paints exist when the constructor
     * sets cornerPaint. A ViewGroup skips onDraw unless told otherwise, so drawing is turned on.
     */
    init {
        linePaint = Paint()
        cornerPaint = Paint()
        clearPaint = Paint()
        setWillNotDraw(false)
    }
}
