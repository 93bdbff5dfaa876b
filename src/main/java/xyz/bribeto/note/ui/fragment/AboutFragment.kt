/*
 * Sets up the about screen: a toolbar back arrow, the app name and intro text, a tappable
 * account-name span, a privacy document link and an animated fav button. initViews does all of
 * this inside one try block. Any exception therefore stops the rest of the setup and is only
 * printed. The status bar is recoloured only when the host activity is a BaseActivity.
 */
package xyz.bribeto.note.ui.fragment

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mad.minimalnote.R
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.FragmentAboutBinding
import xyz.bribeto.note.delegate.viewBindingFragment
import xyz.bribeto.note.extentions.showView
import xyz.bribeto.note.ui.activity.BaseActivity
import xyz.bribeto.note.util.ClipboardUtils
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.SpanUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils

class AboutFragment : BaseFragment() {

    private val binding by viewBindingFragment(FragmentAboutBinding::bind)

    init {
        toolbarThemeEnabled = false
    }

    override val layoutId: Int = R.layout.fragment_about

    override fun initViews() {
        try {
            // The toolbar is looked up on the host activity rather than in this fragment's layout,
            // and navigation setup is skipped when it is absent.
            activity?.findViewById<Toolbar>(R.id.toolbar)?.let {
                it.setNavigationIcon(
                        DrawableUtils.tintDrawableWithColorStateList(VectorDrawableUtils.getArrowBackIcon(activity),
                        ColorStateList.valueOf(ColorUtils.getTextColor2(activity))))
                it.setNavigationOnClickListener {
                    activity?.finish()
                }
            }
            binding.versionText.text = getString(R.string.app_name) + " v1.0.9"
            binding.updateText.text = getString(R.string.intro)
            if (activity is BaseActivity) {
                (activity as BaseActivity).setLightStatusBar()
                (activity as BaseActivity).setStatusBarColor(ColorUtils.getWindowBackgroundColor(activity))
            }
            // LinkMovementMethod is needed for the ClickableSpan in this text to receive taps.
            binding.wechatText.movementMethod = LinkMovementMethod.getInstance()
            binding.wechatText.text = SpanUtils().append("欢迎您来关注我的微信公众号《").append("示例公众号").bold().color(ColorUtils.getAccentColor(requireContext()))
                    .click(object : ClickableSpan() {
                        // A tap copies the account name to the clipboard, shows a toast and then
                        // calls DialogUtils.openWeChat.
                        override fun onClick(view: View) {
                            ClipboardUtils.copyToClipboard(view.context, "示例公众号")
                            ToastUtils.showShort("已复制 \"示例公众号\"")
                            DialogUtils.openWeChat(view.context)
                        }
                    })
                    .append("》以获取最新优惠信息和版本功能，也欢迎留言提出您宝贵的意见。")
                    .build()
            binding.privateUrlText.setOnClickListener { view ->
                val context = view.context
                // The document opens through WebviewFragment.start with the tapped view's context.
                WebviewFragment.start(context, "https://docs.example/document")
            }
            // favButton is shown only when the package matches, but its start state and pop-in
            // animation are set up either way.
            if (Constants.packageMatches) {
                binding.favButton.showView()
            }
            binding.favButton.scaleX = 0f
            binding.favButton.scaleY = 0f
            binding.favButton.alpha = 0f
            // After 600 ms the button animates from zero to full scale and opacity, using the
            // default animation duration and interpolator.
            binding.favButton.postDelayed({
                binding.favButton.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .start()
            }, 600)
            binding.favButton.setOnClickListener {
                DialogUtils.shareText(activity, "clk_about_pro")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
