/*
 * Shows a consent dialog that the user cannot cancel, holding a long styled policy text with two
 * tappable titles that each open a web page through WebviewFragment.start. The companion show
 * either reuses the instance the fragment manager already holds under the class-name tag or
 * creates and shows a new one, and in both cases it stores the two callbacks. onCreateView builds
 * the view and wires the buttons, onViewCreated makes the dialog non-cancelable, and onStart
 * clears the window backgrounds. Each button dismisses the dialog first and then forwards the
 * click to its stored callback, if one is set.
 */
package xyz.bribeto.note.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.bribeto.note.databinding.DialogPrivacyBinding
import xyz.bribeto.note.util.SpanUtils

class PrivacyDialog : DialogFragment() {
    /**
     * Callbacks live only in these fields and not in the arguments bundle. If the system rebuilds
     * this fragment and show is not called again, they stay null and the buttons only dismiss.
     */
    private var okListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogPrivacyBinding

    /**
     * The dialog window exists by onStart. Making both the window and decor view backgrounds
     * transparent removes the default frame, so only the inflated layout's own background is
     * drawn.
     */
    override fun onStart() {
        super.onStart()

        // dialog is null when the fragment is not shown as a dialog, so in that case the styling
        // is skipped.
        if (dialog != null) {
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window?.decorView?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the Dialog itself to non-cancelable, so the intended way out is one of the two
        // buttons rather than back press or an outside tap.
        if (dialog != null) {
            dialog!!.setCancelable(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because DialogFragment places the returned root into the dialog
        // itself.
        binding = DialogPrivacyBinding.inflate(inflater, container, false)

        // Each lambda passes this instance and the tapped view on, so the handler can dismiss this
        // dialog and hand the same view to the caller's listener.
        binding.btnOk.setOnClickListener { v: View? -> onOkClick(this, v) }
        binding.btnCancel.setOnClickListener { v: View? -> onCancelClick(this, v) }

        // The whole sequence is rebuilt every time the view is created. Each appendClickable call
        // follows one bracketed title and carries the handler that opens the matching page.
        val builder = SpanUtils()
            .append("欢迎您访问我们的产品")
            .append("极简便签。")
            .appendLine()
            .append("我们非常重视用户的个人信息和隐私保护，我们根据相关法律法规要求制定了")
            .append("《极简便签隐私政策》")
            .appendClickable(object : ClickableSpan() {
                // Uses the tapped TextView's context, so opening the page does not depend on the
                // fragment still being attached.
                override fun onClick(widget: View) {
                    val context = widget.context
                    WebviewFragment.start(context, "https://docs.example/privacy")
                }
            })
            .append("和")
            .append("《极简便签用户协议》")
            .appendClickable(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val context = widget.context
                    WebviewFragment.start(context, "https://docs.example/terms")
                }
            })
            .append("。请您认真阅读后点击“同意并继续”按钮开始使用产品。\n")
            .append(
                "\n为了便于您理解，特向您说明如下：\n\n" +
                    "极简便签 （包括App等产品提供的服务，以下简称“产品和服务”）是由 示例开发团队 （以下简称“我们”）开发并运营的。 确保用户的数据安全和隐私保护是我们的首要任务， " +
                    "本隐私政策载明了您访问和使用我们的产品和服务时所收集的数据及其处理方式。 \n\n" +
                    "请您在继续使用我们的产品前务必认真仔细阅读并确认充分理解本隐私政策全部规则和要点， " +
                    "一旦您选择使用，即视为您同意本隐私政策的全部内容，同意我们按其收集和使用您的相关信息。  " +
                    "如您不同意相关协议或其中的任何条款的，您应停止使用我们的产品和服务。  \n\n" +
                    "本隐私政策帮助您了解以下内容： \n" +
                    "一、我们如何收集和使用您的个人信息；\n" +
                    "二、我们如何存储和保护您的个人信息；\n" +
                    "三、我们如何共享、转让、公开披露您的个人信息；\n" +
                    "四、应用权限获取及用途\n" +
                    "五、联系我们\n\n"
            )
            .append("一、我们如何收集和使用您的个人信息  \n")
            .appendLine()
            .append(
                "个人信息是指以电子或者其他方式记录的能够单独或者与其他信息， " +
                    "结合识别特定自然人身份或者反映特定自然人活动情况的各种信息。 " +
                    "我们根据《中华人民共和国网络安全法》和《信息安全技术个人信息安全规范》（GB/T 35273-2017） " +
                    "以及其它相关法律法规的要求，并严格遵循正当、合法、必要的原则， " +
                    "出于您使用我们提供的服务和/或产品等过程中而收集和使用您的个人信息。  \n\n" +
                    "为接受我们全面的产品服务，您应首先注册一个用户账号，我们将通过它记录相关的数据。 " +
                    "您所提供的所有信息均来自于我们从第三方合作伙伴获取的数据。 " +
                    "您准备使用的账户名、密码、您本人的联系方式， " +
                    "我们可能通过发短信或者邮件的方式来验证您的身份是否有效。  \n\n"
            )
            .append("二、我们如何存储和保护您的个人信息\n")
            .appendLine()
            .append(
                "作为一般规则，我们仅在实现信息收集目的所需的时间内保留您的个人信息。 我们会在对于管理与您之间的关系严格必要的时间内保留您的个人信息" +
                    " （例如，当您开立帐户，从我们的产品获取服务时）。 出于遵守法律义务或为证明某项权利或合同满足适用的诉讼时效要求的目的，" +
                    " 我们可能需要在上述期限到期后保留您存档的个人信息，并且无法按您的要求删除。  \n\n" +
                    "我们使用符合业界标准的安全防护措施保护您提供的个人信息，并加密其中的关键数据， " +
                    "防止其遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。 " +
                    "我们会使用加密技术确保数据的保密性；我们会使用受信赖的保护机制防止数据遭到恶意攻击。  \n\n" +
                    "我们仅在为提供极简便签及服务之目的所必需的期间内保留你的付款记录信息，在收到您的微信或支付宝账号注销的通知后，我们将定期对你的个人信息进行删除或匿名化处理。\n\n"
            )
            .append("三、我们如何共享、转让、公开披露您的个人信息\n")
            .appendLine()
            .append(
                "在管理我们的日常业务活动所需要时，为追求合法利益以更好地服务客户， " +
                    "我们将合规且恰当的使用您的个人信息。出于对业务和各个方面的综合考虑， " +
                    "我们仅自身使用这些数据，不与任何第三方分享。  \n\n" +
                    "我们可能会根据法律法规规定，或按政府主管部门的强制性要求，对外共享您的个人信息。 " +
                    "在符合法律法规的前提下，当我们收到上述披露信息的请求时，我们会要求必须出具与之相应的法律文件，如传票或调查函。 " +
                    "我们坚信，对于要求我们提供的信息，应该在法律允许的范围内尽可能保持透明。 \n\n" +
                    "在以下情形中，共享、转让、公开披露您的个人信息无需事先征得您的授权同意： \n" +
                    "1、与国家安全、国防安全直接相关的；\n" +
                    "2、与犯罪侦查、起诉、审判和判决执行等直接相关的；\n" +
                    "3、出于维护您或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；\n" +
                    "4、您自行向社会公众公开的个人信息； \n" +
                    "5、从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道。\n" +
                    "6、根据个人信息主体要求签订和履行合同所必需的； \n" +
                    "7、用于维护所提供的产品或服务的安全稳定运行所必需的，例如发现、处置产品或服务的故障；\n" +
                    "8、法律法规规定的其他情形。\n\n"
            )
            .append("四、应用权限获取及用途\n")
            .appendLine()
            .append(
                "在使用极简便签，我们会获取你安卓设备的部分权限。我们主要会获取的权限以及对应的用途如下： \n" +
                    "序号 | \t权限名称 | \t获取方式 | \t获取该权限的目的\n"
            )
            .append(
                "1、\t控制震动 | \t静默获取 | \t允许应用控制震动器以达到提醒目的\n" +
                    "2、\t查看网络连接 | \t静默获取 | \t允许应用查看网络连接相关信息\n" +
                    "3、\t拥有完全的网络访问权限 | \t静默获取 | \t允许该应用创建网络套接字和使用自定义网络协议，例如后台发送产品监测数据。\n" +
                    "4、\t防止手机休眠 | \t静默获取 | \t允许应用防止手机进入休眠状态\n" +
                    "5、\t摄像头权限 | \t使用拍照时请求 | \t编辑日记时添加照片和拍照\n" +
                    "6、\t读sdcard存储权限 | \t使用时请求 | \t编辑日记时添加照片\n" +
                    "7、\t写sdcard存储权限 | \t使用时请求 | \t编辑日记时添加照片，分享日记时保存图片到本地\n\n"
            )
            .appendLine()
            .append("五、联系我们\n")
            .appendLine()
            .append(
                "随着产品的更新迭代，极简便签可能会不时增加、调整、删除相关功能。" +
                    "我们会在产品收集、处理用户信息的策略发生重大变更时，更新此隐私说明，" +
                    "为用户了解我们的信息处理策略提供最大便利。如您在在阅读过程中，对本政策有任何疑问，可联系我们的负责人进行咨询。\n" +
                    "公司名称：示例开发团队\n" +
                    "联系邮箱：contact@studio.example\n\n" +
                    "我们一般会在15天内对您的反馈作出答复。 \n\n" +
                    "更新日期：2024年2月29日 "
            )
            .build()
        // The built sequence carries the clickable spans along with the text.
        binding.tvMsg.text = builder
        // A ClickableSpan gets no taps unless the TextView has a movement method like this one.
        // Without it the titles still render but do nothing when tapped.
        binding.tvMsg.movementMethod = LinkMovementMethod.getInstance()

        return binding.root
    }

    /**
     * Dismisses before calling the listener, so the callback runs with the dialog already closing.
     * With a null listener, a tap only closes the dialog.
     */
    private fun onOkClick(dialog: PrivacyDialog, v: View?) {
        dialog.dismiss()
        if (null != okListener) okListener!!.onClick(v)
    }

    /**
     * Same order as onOkClick: dismiss first, then forward the view to cancelListener when it is
     * set.
     */
    private fun onCancelClick(dialog: PrivacyDialog, v: View?) {
        dialog.dismiss()
        if (null != cancelListener) cancelListener!!.onClick(v)
    }

    companion object {
        /**
         * Listeners are set on the instance before show, so they are in place before the buttons
         * can be tapped. A dialog the manager restored (after a rotation) gets them instead.
         */
        fun show(fragmentManager: FragmentManager, onOKCallBack: View.OnClickListener, onCancelCallBack: View.OnClickListener) {
            // The lookup and the later show use the same tag, the fully qualified class name, so
            // an instance the manager already holds is found here instead of a second dialog being
            // stacked.
            val restored = fragmentManager.findFragmentByTag(PrivacyDialog::class.java.name) as PrivacyDialog?
            val dialog = restored ?: PrivacyDialog()
            dialog.okListener = onOKCallBack
            dialog.cancelListener = onCancelCallBack
            // Only a new instance is shown. A found instance just has its listeners replaced and
            // stays on screen as it is.
            if (restored == null) dialog.show(fragmentManager, PrivacyDialog::class.java.name)
        }
    }
}
