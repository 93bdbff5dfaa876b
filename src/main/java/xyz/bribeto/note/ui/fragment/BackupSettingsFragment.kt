/*
 * Shows a bottom sheet that edits two stored backup settings: the maximum number of backup files
 * and the gap between backups. On open, each control is set from SpUtils, defaulting to 15 files
 * and 10 minutes. Listeners added afterwards write each user change straight back under the same
 * keys. The sheet's container also gets a rounded-top background in the content colour.
 */
package xyz.bribeto.note.ui.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.FragmentBackupSettingBinding
import xyz.bribeto.note.delegate.DialogFragmentViewBindingProperty
import xyz.bribeto.note.extentions.toPxFloat
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.SpUtils

/**
 * Bottom sheet for backup settings.
 */
class BackupSettingsFragment : BottomSheetDialogFragment() {

    /**
     * Reads requireView, so the binding is valid only after onCreateView has inflated the layout.
     */
    private val bind by DialogFragmentViewBindingProperty { fragment: BackupSettingsFragment ->
        FragmentBackupSettingBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply rounded background to the sheet container
        (view.parent as? View)?.let { frame ->
            frame.post {
                // Deferred with post, so the background is applied after the current setup pass
                // has finished.
                val bg = GradientDrawable().apply {
                    setColor(ColorUtils.getContentBackgroundColor(context))
                    val radius = 8.toPxFloat()
                    // GradientDrawable takes x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the two top corners are rounded.
                    cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                }
                frame.background = bg
            }
        }

        // File limit settings
        val limit = SpUtils.get("BACKUP_FILE_LIMIT", 15)
        // The text and slider are filled before the listener is added, so loading the saved value
        // writes nothing back.
        bind.limitValueText.text = limit.toString()
        bind.limitSlider.value = limit.toFloat()
        bind.limitSlider.addOnChangeListener { _, v, fromUser ->
            if (fromUser) {
                // The slider reports a float; toInt truncates it, and the same integer is both
                // shown and saved.
                bind.limitValueText.text = v.toInt().toString()
                SpUtils.save("BACKUP_FILE_LIMIT", v.toInt())
            }
        }

        // Backup frequency settings
        val intervalValue = SpUtils.get("BACKUP_FILE_GAP", 600 * 1000L)
        // The stored gap is in milliseconds, e.g. 8 * 60 * 60 * 1000 = 28,800,000 selects
        // btn_hour_8. A value matching none of the cases checks the 10-minute button but leaves
        // the stored value as it is.
        val buttonId = when (intervalValue) {
            30 * 60 * 1000L -> R.id.btn_min_30
            10 * 60 * 1000L -> R.id.btn_min_10
            60 * 60 * 1000L -> R.id.btn_hour_1
            8 * 60 * 60 * 1000L -> R.id.btn_hour_8
            12 * 60 * 60 * 1000L -> R.id.btn_hour_12
            24 * 60 * 60 * 1000L -> R.id.btn_day_1
            3 * 24 * 60 * 60 * 1000L -> R.id.btn_day_3
            7 * 24 * 60 * 60 * 1000L -> R.id.btn_day_7
            else -> R.id.btn_min_10
        }
        // Checked before the listener is attached, so the initial selection is not saved again.
        bind.gapLayout.check(buttonId)
        // Each listed id must mirror the mapping above; an unlisted id is saved as 10 minutes. The
        // button that loses its check reports too, and is skipped.
        bind.gapLayout.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val gap = when (checkedId) {
                R.id.btn_min_30 -> 30 * 60 * 1000L
                R.id.btn_hour_1 -> 60 * 60 * 1000L
                R.id.btn_hour_8 -> 8 * 60 * 60 * 1000L
                R.id.btn_hour_12 -> 12 * 60 * 60 * 1000L
                R.id.btn_day_1 -> 24 * 60 * 60 * 1000L
                R.id.btn_day_3 -> 3 * 24 * 60 * 60 * 1000L
                R.id.btn_day_7 -> 7 * 24 * 60 * 60 * 1000L
                else -> 10 * 60 * 1000L
            }
            SpUtils.save("BACKUP_FILE_GAP", gap)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout that bind later reads through requireView.
        return inflater.inflate(R.layout.fragment_backup_setting, container, false)
    }
}
