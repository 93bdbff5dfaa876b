/*
 * Shows a bottom sheet that offers two actions: restoring all custom settings to their defaults,
 * or starting an upgrade share flow. The cancel button opens a confirmation alert, and only a
 * positive answer resets settings, closes the sheet and broadcasts a theme change. The sheet
 * cannot be dismissed by back press or an outside tap, so one of its buttons has to drive it.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mad.minimalnote.R
import org.greenrobot.eventbus.EventBus
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.databinding.FragmentUpgradeBinding
import xyz.bribeto.note.event.AppThemeChangeEvent
import xyz.bribeto.note.util.DialogUtils

class UpgradeDialog : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentUpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpgradeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener {
            showResetConfirmDialog()
        }
        binding.btnUpgrade.setOnClickListener {
            showUpgradeDialog()
        }
    }

    private fun showResetConfirmDialog() {
        // Confirmation guards the reset; the negative button passes a null listener, so it only
        // closes the alert.
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle("恢复默认设置")
            .setMessage("将所有高级定制恢复到默认，这将丢失您的个性化设置，是否确认？")
            .setPositiveButton(android.R.string.ok, this::resetToDefaults)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Matches the DialogInterface.OnClickListener signature so it can be passed as a method
     * reference; both parameters are unused.
     */
    private fun resetToDefaults(di: DialogInterface, i: Int) {
        OptHelper.resetSettings()
        dismiss()
        // The event is posted after the reset so that subscribers handling it read the default
        // settings.
        EventBus.getDefault().post(AppThemeChangeEvent())
    }

    private fun showUpgradeDialog() {
        // Passes the activity and the "upgrade_dialog" key to DialogUtils.shareText; what is
        // shared is decided there.
        DialogUtils.shareText(requireActivity(), "upgrade_dialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0.7f)
            }
            // Sets the Dialog itself non-cancelable, on top of the isCancelable flag set in the
            // companion.
            setCancelable(false)
        }
    }

    /**
     * 重写 show 方法，通过事务直接添加并提交
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // commit is asynchronous, and it throws if the manager has already saved its state.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    companion object {

        fun show(supportFragmentManager: FragmentManager) {
            val dialog = UpgradeDialog().apply { isCancelable = false }
            // The class name serves as the fragment tag, so the instance can be found again by
            // that tag.
            dialog.show(supportFragmentManager, UpgradeDialog::class.java.name)
        }
    }
}
