/*
 * Builds a dialog with one labelled slider from 0 to maxValue per SeekbarConfig, and hands the
 * chosen whole numbers back on OK. Each config adds a label and then its slider, so labels sit at
 * even child indexes and sliders at odd ones. onConfirmValues relies on that layout to read the
 * values back in config order, and Cancel calls nothing.
 */
package xyz.bribeto.note.util

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.slider.Slider

import xyz.bribeto.note.extentions.toPxInt

object DialogHelper {

    private fun onSliderChanged(
        textView: TextView,
        config: SeekbarConfig,
        slider: Slider,
        value: Float,
        fromUser: Boolean
    ) {
        // config.title is a format string that takes one integer; stepSize 1 keeps the value
        // whole, so toInt loses nothing.
        textView.text = String.format(config.title, value.toInt())
    }

    private fun onConfirmValues(
        container: LinearLayout,
        onValuesChanged: (List<Int>) -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        val values = mutableListOf<Int>()
        // Example: two configs give the children label, slider, label, slider; i runs over 1 and
        // 3, so the list holds two values in config order.
        for (i in 1 until container.childCount step 2) {
            val slider = container.getChildAt(i) as? Slider
            slider?.let {
                values.add(it.value.toInt())
            }
        }
        onValuesChanged(values)
    }

    fun showSliderDialog(
        context: Context,
        title: String,
        configs: List<SeekbarConfig>,
        onValuesChanged: (List<Int>) -> Unit
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, 16.toPxInt(), 0, 16.toPxInt())
        }

        configs.forEach { config ->
            val textView = TextView(context).apply {
                setPadding(24.toPxInt(), 12.toPxInt(), 0, 4.toPxInt())
            }

            val slider = Slider(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = 16.toPxInt()
                    rightMargin = 16.toPxInt()
                }

                valueFrom = 0f
                valueTo = config.maxValue.toFloat()
                // Whole steps over 0..maxValue, so a whole-number maxValue is always reachable.
                stepSize = 1f

                addOnChangeListener { slider, value, fromUser ->
                    onSliderChanged(textView, config, slider, value, fromUser)
                }
            }

            container.addView(textView)
            container.addView(slider)

            // The value is set after the listener is attached and both views are added; the label
            // is filled here too, as a value equal to the slider's start fires no change.
            // initValue has to lie in 0..maxValue.
            slider.value = config.initValue.toFloat()
            onSliderChanged(textView, config, slider, slider.value, false)
        }

        AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                onConfirmValues(container, onValuesChanged, dialog, which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setView(container)
            .show()
    }
}
