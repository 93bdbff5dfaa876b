/*
 * Extension helpers for views, windows and remote views: visibility toggles, background fading,
 * showing and hiding the soft keyboard, recursive tinting, rounded image loading through Glide,
 * and system bar colours. Every alias forwards to one base function. Changing show, hide, setTint,
 * setNavigationColor or setWindowStatusBarColor therefore changes all of its aliases too.
 */
package xyz.bribeto.note.extentions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import xyz.bribeto.note.util.FileUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

fun View.setVisible() = show()

fun View.setGone() = hide()

fun View.showView() = show()

fun View.hideView() = hide()

/** Fades the view's background only, so its icons and text stay opaque. */
fun View.applyAlpha(alpha: Float) {
    // mutate gives this view its own drawable state, so other views that share the drawable keep
    // their alpha. For example, 0.5f gives 127. A view without a background is left alone.
    background?.mutate()?.alpha = (alpha * 255).toInt()
}

fun View.showSoftInput() {
    // Focus comes first because the input method opens the keyboard for the view it is given.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This hides by window token, so any view attached to the window will do, focused or not.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun hideKeyboard(view: View) = view.hideSoftInput()

/** Colours the text and icons of the view and of everything inside it. */
fun View.setTint(color: Int) {
    // The function recurses through groups, so nested text and image views are tinted too. Views
    // of other types are left as they are.
    when (this) {
        is ViewGroup -> for (i in 0 until childCount) getChildAt(i).setTint(color)
        is TextView -> setTextColor(color)
        is ImageView -> ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    }
}

fun View.applyTint(color: Int) = setTint(color)

/** Loads a note image (a bare name is resolved by FileUtils) cropped to the view, with rounded corners. */
fun ImageView.loadImageResized(path: String?, cornerRadius: Int) {
    // A null or empty path loads nothing, and the view keeps its current image.
    if (path.isNullOrEmpty()) return
    Glide.with(context).load(FileUtils.resolveImagePath(path)).asBitmap().centerCrop()
        .into(object : BitmapImageViewTarget(this) {
            override fun setResource(resource: Bitmap?) {
                // A null bitmap leaves the current drawable in place.
                resource ?: return
                val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
                drawable.cornerRadius = cornerRadius.toFloat()
                view.setImageDrawable(drawable)
            }
        })
}

fun RemoteViews.tintRemoteView(viewId: Int, color: Int) {
    // RemoteViews calls setColorFilter(int) by name on the target view, so viewId should point to
    // an ImageView.
    setInt(viewId, "setColorFilter", color)
}

fun Window.setNavigationColor(color: Int) {
    navigationBarColor = color
}

fun Window.setNavBarColor(color: Int) = setNavigationColor(color)

/** Window form of ColorUtils.applyStatusBarColor(activity, color). */
fun setWindowStatusBarColor(window: Window, color: Int) {
    // The status bar colour only shows when the window draws the system bar backgrounds and the
    // status bar is not translucent, so both flags change before the colour is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = color
}

fun applyWindowColor(window: Window, color: Int) = setWindowStatusBarColor(window, color)

fun applyStatusBarColor(window: Window, color: Int) = setWindowStatusBarColor(window, color)
