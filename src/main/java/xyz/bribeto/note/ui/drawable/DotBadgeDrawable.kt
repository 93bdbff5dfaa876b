/*
 * Draws a single filled dot near the top-right corner of its bounds, in the colour given to
 * setColor.
 */
package xyz.bribeto.note.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import xyz.bribeto.note.extentions.toPx

class DotBadgeDrawable : Drawable() {
    private val paint = Paint()

    override fun draw(canvas: Canvas) {
        // Empty bounds are replaced by the canvas clip bounds, and the assignment persists, so
        // later draws reuse them.
        if (bounds.isEmpty) {
            bounds = canvas.clipBounds
        }
        val width = bounds.width()
        val dotWidth = 6.toPx()
        // For a dot width d, the centre sits 2.3d left of the right edge and 2.5d below the top,
        // with radius d/2.
        val centerX = width.toFloat() - 2.3F * dotWidth
        val centerY = 2.5F * dotWidth
        canvas.drawCircle(centerX, centerY, dotWidth * 0.5F, paint)
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    fun setColor(@ColorInt value: Int) {
        paint.color = value
    }

    /**
     * setAlpha and setColorFilter do nothing, so alpha and filters applied to this drawable never
     * change the dot.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
