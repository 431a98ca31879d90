/*
 * Draws an image view with rounded corners by clipping the canvas to a rounded rectangle before
 * the image is painted. One Path is created at construction and rebuilt on every draw from the
 * view's current width and height.
 */
package com.mm.ondoctor.version_1.util.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class RoundCornerImageView : AppCompatImageView {
    
    private var rect: RectF? = null
    private val radius = 20f
    private var path: Path? = null

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        init()
    }

    private fun init() {
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        if (path != null) {
            // Rebuild the clip for the current bounds instead of appending to the old one
            path!!.reset()
            path!!.addRoundRect(rect!!, radius, radius, Path.Direction.CW)
            // The clip has to be in place before super.onDraw, so the image itself is cut at the
            // 20-unit corners.
            canvas.clipPath(path!!)
        }
        super.onDraw(canvas)
    }

}
