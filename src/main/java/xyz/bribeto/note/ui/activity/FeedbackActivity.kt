/*
 * Collects feedback by email. It returns 0 from getLayoutResId, so BaseActivity calls
 * attachContent during super.onCreate, which adds this screen's lazily inflated layout to the base
 * root. The listeners are wired after that, on the same binding instance. The send button opens a
 * mail chooser with a subject and device details; tapping the address copies it to the clipboard.
 */
package xyz.bribeto.note.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import xyz.bribeto.note.databinding.LayoutFeedbackBinding
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.VectorDrawableUtils

/** 使用邮件方式收集反馈。 */
class FeedbackActivity : BaseActivity() {

    /**
     * First accessed inside attachContent, so the views that get listeners are the ones already on
     * screen.
     */
    private val binding by lazy { LayoutFeedbackBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because the binding root is attached and the toolbar set up here.
        super.onCreate(savedInstanceState)

        // 导航返回
        binding.toolbar.setNavigationOnClickListener { finish() }

        // 邮件反馈按钮
        binding.btnEmailFeedback.setOnClickListener {
            sendFeedbackEmail()
        }

        // 复制邮箱按钮
        binding.tvEmailAddress.setOnClickListener {
            copyEmail()
        }
    }

    /** 构造带设备信息的反馈邮件。 */
    private fun sendFeedbackEmail() {
        val deviceInfo = buildDeviceInfo()

        val mailUri = Uri.parse("mailto:feedback@notes-app.example")
        // SENDTO with a mailto URI limits handlers to email apps.
        val emailIntent = Intent(Intent.ACTION_SENDTO, mailUri).apply {
            putExtra(Intent.EXTRA_SUBJECT, "极简便签反馈")
            putExtra(Intent.EXTRA_TEXT, deviceInfo)
        }

        startActivity(Intent.createChooser(emailIntent, "极简便签反馈"))
    }

    /** 拼装系统版本/机型/App 版本信息。 */
    private fun buildDeviceInfo(): String {
        val androidVersion = Build.VERSION.RELEASE
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        val appVersion = getAppVersion()
        return buildString {
            // Leading blank lines leave room for the user's message above the device details.
            append("\n\n")
            append("设备信息：\n")
            append("系统版本：$androidVersion\n")
            append("手机型号：$deviceModel\n")
            append("App 版本：$appVersion")
        }
    }

    /** 复制邮箱地址到剪贴板。 */
    private fun copyEmail() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("email", "feedback@notes-app.example")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "邮箱已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    private fun getAppVersion(): String {
        return runCatching {
            // A null versionName or a failed package lookup both yield "unknown".
            packageManager.getPackageInfo(packageName, 0).versionName ?: "unknown"
        }.getOrDefault("unknown")
    }

    override fun getLayoutResId(): Int = 0

    /** 使用主题适配图标返回按钮。 */
    override fun getNavigationIcon(): Drawable {
        // contentContext is used for the tint colour, and the icon itself comes from this
        // activity.
        val icon = VectorDrawableUtils.getArrowBackIcon(this)
        // contentContext is already set when setupToolbar calls this, because BaseActivity assigns it
        // first.
        return DrawableUtils.tintDrawable(icon, ColorUtils.getToolbarIconColor(contentContext))
    }

    override fun attachContent(parent: LinearLayout) {
        super.attachContent(parent)
        // parent is the base layout's LinearLayout root.
        parent.addView(binding.root)
    }

    companion object {
        /** 提供入口便于跳转。 */
        fun start(context: Context) {
            val starter = Intent(context, FeedbackActivity::class.java)
            context.startActivity(starter)
        }
    }
}
