/*
 * Shows an app update prompt as a bottom sheet, filled from an UpdateBean that setBean must supply
 * before the view is created. onViewCreated reads the bean once to hide the cancel button, lock
 * cancellation and set the tip and title text, then wires the two buttons. Cancelling records a
 * timestamp and dismisses, while updating opens the APK link, or the market link when there is no
 * APK link.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.FragmentUpdateBinding
import xyz.bribeto.note.extentions.hideView
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.SpUtils

class UpdateDialog : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentUpdateBinding
    /**
     * Held only in this field and never put into arguments, so a recreated instance starts with
     * null here.
     */
    private var bean: UpdateBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no bean the host activity is finished, and the rest of the method still runs with
        // the bean branch skipped.
        if (bean == null) {
            activity?.finish()
        }
        val btnCancel: View = binding.btnCancel
        val btnUpdate: View = binding.btnUpdate
        val tipsView: TextView = binding.tvTips
        val titleView: TextView = binding.titleView
        bean?.let {
            if (!it.show_cancel) {
                btnCancel.hideView()
            }
            // Either condition makes back presses and outside taps do nothing; for example,
            // min_version 14 locks the dialog and 13 leaves it cancelable.
            if (it.force_update || 13 < it.min_version) {
                isCancelable = false
            }
            if (!it.update_tips.isNullOrBlank()) {
                tipsView.text = it.update_tips
            }
            if (!it.version_name.isNullOrBlank()) {
                titleView.text = "新版本：${it.version_name}"
            }
        }
        btnCancel.setOnClickListener {
            cancelUpdate()
        }
        btnUpdate.setOnClickListener {
            openUpdateLink()
        }
    }

    private fun cancelUpdate() {
        // Stores the cancel time, in epoch milliseconds, under this key before closing.
        SpUtils.save("last_cancel_update", System.currentTimeMillis())
        dismiss()
    }

    private fun openUpdateLink() {
        // A null or blank apk_url falls through to market_url, which is passed on without a check.
        if (!bean?.apk_url.isNullOrBlank()) {
            IntentUtils.openUrl(bean?.apk_url)
        } else {
            IntentUtils.openUrl(bean?.market_url)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0.7f)
            }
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

    /**
     * Call this before the show transaction executes, because onViewCreated reads the bean only
     * once.
     */
    fun setBean(bean: UpdateBean?) {
        this.bean = bean
    }
}
