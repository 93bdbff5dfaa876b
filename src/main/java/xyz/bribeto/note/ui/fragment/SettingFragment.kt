/*
 * Builds every settings row in initViews and ties it to a stored preference or screen: bindSwitch
 * handles on/off rows, bindPicture the picture rows and whenPro gates the customisations. The
 * fragment is on the event bus from initViews until onDestroyView, and receives passcode, font and
 * theme events there. Changes that alter the look post AppThemeChangeEvent, which this fragment
 * also handles by recreating its activity, so the rows are built again from the stored values.
 * Turning the passcode off spans two steps: togglePasscode records the intent and opens the
 * passcode screen, and onPasscodeEvent acts on the result.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.mad.minimalnote.R
import org.greenrobot.eventbus.Subscribe
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.FragmentSettingBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.delegate.viewBindingFragment
import xyz.bribeto.note.event.AppThemeChangeEvent
import xyz.bribeto.note.event.ChooseFontEvent
import xyz.bribeto.note.event.PasscodeEvent
import xyz.bribeto.note.event.RefreshNoteListEvent
import xyz.bribeto.note.event.UpdateMainMenuEvent
import xyz.bribeto.note.lib.ActivityResultManager
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.ui.activity.CommonActivity
import xyz.bribeto.note.ui.activity.FeedbackActivity
import xyz.bribeto.note.ui.activity.PasscodeActivity
import xyz.bribeto.note.ui.activity.WidgetConfigActivity
import xyz.bribeto.note.ui.widget.CircleCheckView
import xyz.bribeto.note.ui.widget.gallery.GridImageActivity
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.FileHelper
import xyz.bribeto.note.util.LanguageUtil
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.applyFontFromPath
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * The settings screen, hosted by CommonActivity. Each row writes the preference that the rest of
 * the app reads; rows for features this app does not have stay hidden.
 */
class SettingFragment : BaseFragment() {

    private val binding by viewBindingFragment(FragmentSettingBinding::bind)

    /**
     * Set while the passcode screen was opened to turn the passcode off: a right passcode then
     * removes it.
     */
    private var turningPasscodeOff = false

    override val layoutId: Int = R.layout.fragment_setting

    override fun onDestroyView() {
        super.onDestroyView()
        // Once unregistered, no passcode, font or theme event can reach handlers that touch
        // binding after the view is gone.
        EventBusWrapper.unregister(this)
    }

    override fun initViews() {
        // The register made here is balanced by the unregister in onDestroyView.
        EventBusWrapper.register(this)
        activity?.setTitle(R.string.settings)

        // The last argument is the state shown while nothing is stored under the key yet.
        bindSwitch(binding.doubleBackLayout, binding.doubleBackSwitch, "main_double_back_exit", true)
        bindSwitch(binding.showImgInListLayout, binding.showImgSwitch, "main_img_in_list", true)
        // Only three switches pass a callback; for the first two, a change only goes to storage.
        bindSwitch(binding.mainTitleLayout, binding.mainTitleSwitch, "main_title_change_folder", false) {
            EventBusWrapper.post(UpdateMainMenuEvent())
        }
        // AppThemeChangeEvent also reaches onAppThemeChanged below, so flipping this switch
        // recreates the settings screen too.
        bindSwitch(binding.statusBarLayout, binding.statusBarSwitch, "statusbar_color", true) {
            EventBusWrapper.post(AppThemeChangeEvent())
        }
        // The dark theme is applied to the activity directly rather than through an event.
        bindSwitch(binding.darkThemeLayout, binding.darkThemeSwitch, "system_dark_theme", false) {
            ColorUtils.applySystemDarkTheme(requireActivity())
        }

        // The switch follows the stored passcode; it changes only when the passcode screen
        // succeeds.
        binding.lockSwitch.isChecked = hasPasscode()
        binding.lockLayout.setOnClickListener { togglePasscode() }

        initThemes()
        binding.advanceThemeLayout.setOnClickListener {
            whenPro("clk_setting_adv_theme") { CommonActivity.start(activity, AdvanceThemeFragment::class.java) }
        }
        bindPicture(binding.customBgLayout, binding.mainBgPathText, "path_main_bg")
        bindPicture(binding.customEditorBgLayout, binding.editorBgPathText, "path_editor_bg")
        bindPicture(binding.customMenuBgLayout, binding.menuBgPathText, "path_menu_bg")
        bindPicture(binding.customMenuAvatarLayout, binding.menuAvatarPathText, "path_avatar_bg")
        binding.fontPathText.text = SpUtils.get("path_app_font", "")
        binding.customFontLayout.setOnClickListener {
            whenPro("clk_setting_font") { CommonActivity.start(activity, FontChooseFragment::class.java) }
        }
        // This uses the same flag that whenPro checks, so the badges and the purchase row show
        // exactly when the gated rows would open the purchase screen.
        listOf(binding.advanceThemeVipIcon, binding.customBgVipIcon, binding.customEditorBgIcon,
            binding.customMenuBgIcon, binding.customMenuAvatarIcon, binding.customFontVipIcon, binding.vipLayout)
            .forEach { it.isVisible = !Constants.packageMatches }
        binding.vipLayout.setOnClickListener { DialogUtils.shareText(activity, "clk_setting_vip") }

        binding.editorTextSizeText.text = NoteUtils.getEditorFontSize().toString()
        binding.editorTextSizeLayout.setOnClickListener { chooseEditorTextSize() }
        // A pick at index i stores languageCodes[i], so R.array.setting_languages must list its
        // entries in this order and have no more than four of them.
        val languageCodes = arrayOf("", "language_us", "language_jp", "language_zh")
        binding.languageText.setOnClickListener {
            DialogUtils.showListDialog(requireActivity(), resources.getStringArray(R.array.setting_languages)) { _, which ->
                SpUtils.save("language", languageCodes[which])
                // The locale is applied to the application, and the posted event then recreates
                // this screen so its text is reloaded in the new language.
                LanguageUtil.applyLocale(NoteApp.app)
                EventBusWrapper.post(AppThemeChangeEvent())
            }
        }

        binding.bpLayout.setOnClickListener {
            // When the pick is cancelled, data is null and is passed on to FileHelper as it is.
            ActivityResultManager(requireActivity()).launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)) { _, data ->
                FileHelper.saveAppDataDir(requireContext(), data?.data, { FileHelper.getBackupFolder(it) }) {}
            }
        }
        binding.importLayout.setOnClickListener { startActivity(Intent(activity, BackupActivity::class.java)) }
        binding.widgetLayout.setOnClickListener { startActivity(Intent(activity, WidgetConfigActivity::class.java)) }
        binding.feedbackText.setOnClickListener { FeedbackActivity.start(requireContext()) }
        binding.privateLayout.setOnClickListener { WebviewFragment.start(requireContext(), "https://docs.example/privacy") }
        binding.termLayout.setOnClickListener { WebviewFragment.start(requireContext(), "https://docs.example/terms") }
        // The versionName comes from the PackageManager entry for this package.
        binding.versionText.text = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        binding.verLayout.setOnClickListener { CommonActivity.start(activity, AboutFragment::class.java) }
        // Features this app does not have: Evernote, the sister app, donations, the filing number
        // and sharing the app.
        listOf(binding.evernoteLayout, binding.minimalDiaryLayout, binding.zfcLayout, binding.beianLayout, binding.shareLayout)
            .forEach { it.isVisible = false }
    }

    /**
     * The row flips the switch; every change is saved under key and then handed to onChanged.
     */
    private fun bindSwitch(row: View, switch: SwitchCompat, key: String, default: Boolean, onChanged: () -> Unit = {}) {
        switch.isChecked = SpUtils.get(key, default)
        // The stored state is set before the listener is attached, so filling in the switch
        // neither saves it nor runs onChanged.
        switch.setOnCheckedChangeListener { _, checked ->
            SpUtils.save(key, checked)
            onChanged()
        }
        // Clicking the row toggles the switch, which fires the listener, so a row click and a
        // direct switch tap both save.
        row.setOnClickListener { switch.toggle() }
    }

    /**
     * One round swatch per colour theme, in ColorUtils' order; the current one is checked.
     */
    private fun initThemes() {
        val current = ColorUtils.getThemeStyleId()
        // The swatch size in pixels also sets the gap after each swatch, a third of it: at density
        // 3, 36 dp gives 108 px swatches 36 px apart.
        val size = ScreenUtils.dpToPx(36f)
        for (styleId in ColorUtils.getThemeStyleIds()) {
            val swatch = CircleCheckView(requireContext())
            swatch.setColor(ColorUtils.resolveThemeColor(context, styleId, R.attr.colorPrimary))
            swatch.isSelected = styleId == current
            // The check mark is not moved in place; the event recreates the screen, and the
            // swatches are built again with the new theme checked.
            swatch.setOnClickListener {
                ColorUtils.setThemeStr(ColorUtils.getThemeName(styleId))
                EventBusWrapper.post(AppThemeChangeEvent())
            }
            binding.themesLayout.addView(swatch, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 3 })
        }
    }

    /**
     * A picture row: GridImageActivity picks and crops a picture, its path is saved under key.
     */
    private fun bindPicture(row: View, pathText: TextView, key: String) {
        pathText.text = SpUtils.get(key, "")
        row.setOnClickListener {
            whenPro("clk_setting_$key") {
                // Only an OK result that carries a path is saved; a cancelled pick leaves the
                // stored path and its label as they were.
                ActivityResultManager(requireActivity()).launch(Intent(activity, GridImageActivity::class.java)) { resultCode, data ->
                    val path = data?.getStringExtra("extra_path")
                    if (resultCode == Activity.RESULT_OK && path != null) {
                        SpUtils.save(key, path)
                        pathText.text = path
                    }
                }
            }
        }
    }

    private fun chooseEditorTextSize() {
        // There are thirteen sizes, 12 through 24, so the dialog index maps to a size; for
        // example, which = 4 gives "16".
        val sizes = (12..24).map { it.toString() }.toTypedArray()
        DialogUtils.showListDialog(requireActivity(), sizes) { _, which ->
            SpUtils.save("editor_fontsize", sizes[which].toInt())
            binding.editorTextSizeText.text = sizes[which]
        }
    }

    /**
     * The customisations are pro features: without pro the purchase screen opens instead.
     */
    private fun whenPro(from: String, action: () -> Unit) {
        OptHelper.verifyAndRun(Constants.packageMatches) {}
        // Without the flag the action is never run, and the from tag is passed to the purchase
        // screen.
        if (!Constants.packageMatches) {
            DialogUtils.shareText(activity, from)
            return
        }
        action()
    }

    private fun togglePasscode() {
        // The switch is reset to the stored state, so it only changes when onPasscodeEvent
        // re-reads it. The flag is true exactly when a passcode exists, that is, when this visit
        // is meant to remove it.
        binding.lockSwitch.isChecked = hasPasscode()
        turningPasscodeOff = hasPasscode()
        openPasscodeActivity(requireContext())
    }

    @Subscribe
    fun onPasscodeEvent(event: PasscodeEvent) {
        // With a passcode set, the row sets the flag; an enabled event then deletes the passcode,
        // unlocks every note and refreshes the list, so the switch below reads off. Any other
        // event only clears the flag and re-syncs the switch.
        if (event.enabled && turningPasscodeOff) {
            SpUtils.remove(KEY_PASSCODE)
            NoteDao.unlockAllNotes()
            EventBusWrapper.post(RefreshNoteListEvent())
        }
        turningPasscodeOff = false
        binding.lockSwitch.isChecked = hasPasscode()
    }

    /**
     * A font chosen in FontChooseFragment becomes the app font; the screens are rebuilt with it.
     */
    @Subscribe
    fun onFontChosen(event: ChooseFontEvent) {
        // A font without a local path is ignored and leaves the current font in place.
        val path = event.font?.localPath ?: return
        SpUtils.save("path_app_font", path)
        applyFontFromPath(path)
        binding.fontPathText.text = path
        EventBusWrapper.post(AppThemeChangeEvent())
    }

    @Subscribe
    fun onAppThemeChanged(event: AppThemeChangeEvent) {
        // Recreating destroys this view, which unregisters the fragment, and runs initViews again,
        // so every row re-reads its preference.
        activity?.recreate()
    }

    companion object {
        /**
         * The MD5 of the passcode (PasscodeView compares MD5s); empty when none is set.
         */
        const val KEY_PASSCODE = "passcode"

        /**
         * A passcode counts as set whenever anything at all is stored under the key.
         */
        fun hasPasscode(): Boolean = SpUtils.get(KEY_PASSCODE, "").isNotEmpty()

        fun isPasscodeEnabled(): Boolean = hasPasscode()

        fun openPasscodeActivity(context: Context) {
            context.startActivity(Intent(context, PasscodeActivity::class.java))
        }
    }
}
