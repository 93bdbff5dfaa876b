/*
 * Puts a drawable on a view as its background; setViewBackground only forwards to setBackground.
 */
package xyz.bribeto.note.util

import android.graphics.drawable.Drawable
import android.view.View

object ViewUtils {
    fun setBackground(view: View, drawable: Drawable) {
        view.background = drawable
    }

    fun setViewBackground(view: View, drawable: Drawable) = setBackground(view, drawable)
}
