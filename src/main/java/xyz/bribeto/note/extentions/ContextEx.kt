/*
 * Small helpers that convert dp to pixels, start an activity by its class, and read string
 * resources from the application instance.
 */
package xyz.bribeto.note.extentions

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.annotation.StringRes

import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.util.AppIns

fun Number.toPxInt(): Int {
    return toPx()
}

/**
 * Goes through the Int from toPx, so the float is already truncated: 2.625 px yields 2.0f.
 */
fun Number.toPxFloatExt(): Float {
    return toPxFloat()
}

fun Context.startActivityFor(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}

fun getStringFromRes(@StringRes res: Int): String {
    return AppIns.getApp().getString(res)
}

// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
fun Number.toPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    toFloat(),
    NoteApp.app.resources.displayMetrics
).toInt()

// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
fun Number.toPxFloat(): Float = toPx().toFloat()
