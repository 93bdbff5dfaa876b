/*
 * Hosts the main screen, with a note list fragment, a side drawer menu, and note editor fragments
 * pushed over the list. onCreate sets the theme, window, toolbar and drawer, then checkPrivacy
 * gates initFragments, which adds the fragments, starts the update and verification checks and
 * acts on the launch intent. showEditFragment and onBackPressed form a pair: the first hides the
 * list, locks the drawer and shows the editor background, and the second undoes each step when the
 * last editor leaves. The flags inEditor and hasMainBackground link those calls to onResume, where
 * the backgrounds and toolbar alpha are reloaded.
 */
package xyz.bribeto.note.ui.activity

import android.animation.ObjectAnimator
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.mad.minimalnote.R
import com.umeng.commonsdk.UMConfigure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.ActivityMainBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.delegate.ActivityViewBindingProperty
import xyz.bribeto.note.delegate.findRootView
import xyz.bribeto.note.event.AppThemeChangeEvent
import xyz.bribeto.note.extentions.*
import xyz.bribeto.note.net.AccountUtils
import xyz.bribeto.note.net.NetClient
import xyz.bribeto.note.ui.fragment.EditFragment
import xyz.bribeto.note.ui.fragment.MainFragment
import xyz.bribeto.note.ui.fragment.MenuFragment
import xyz.bribeto.note.ui.fragment.PrivacyDialog
import xyz.bribeto.note.ui.fragment.SettingFragment
import xyz.bribeto.note.ui.fragment.UpdateDialog
import xyz.bribeto.note.ui.fragment.UpgradeDialog
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.OSUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

class MainActivity : AppCompatActivity() {

    /**
     * Set when launched with the widget-configure action and never reset in this class; other code
     * reads it through isWidgetConfigure.
     */
    private var pendingWidgetConfig: Boolean = false

    /**
     * Toolbar navigation icon; onBackPressed animates its progress from 1 back to 0 when leaving
     * the editor.
     */
    private var drawerArrow: DrawerArrowDrawable? = null

    private var mainFragment: MainFragment? = null

    /**
     * Whether the previous loadMainBackground found a saved path; it is compared with the current
     * path to detect a change between resumes.
     */
    private var hasMainBackground = false

    /**
     * True while an editor is shown; updateToolbarAlpha uses it to pick which background setting
     * decides the alpha.
     */
    private var inEditor = false

    /**
     * Bound lazily from the activity's root view; every use in this class comes after
     * setContentView in onCreate.
     */
    private val binding: ActivityMainBinding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityMainBinding.bind(findRootView(activity))
    }

    /**
     * Only compared in onRequestPermissionsResult, where a grant for this code reruns
     * initFragments.
     */
    private val permissionRequestCode = 563

    private fun initFragments() {
        // A recreated activity already has its fragments back from the saved state.
        mainFragment = supportFragmentManager.fragments.firstOrNull { it is MainFragment } as MainFragment?
        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mainFragment!!)
                .add(R.id.drawer_container, MenuFragment.newInstance())
                .commit()
        }

        // Runs again after recreation, which is why handleIntent clears the intent action once it
        // has acted on it.
        initData()
        handleIntent()
        // Analytics setup sits here, so it runs only after the privacy check passes or after the
        // permission grant in onRequestPermissionsResult.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "huawei", UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    private fun openNewNote() {
        val fragment = EditFragment.newInstance("")
        showEditFragment(fragment)
    }

    /**
     * The editor is added with tag "edit", which onActivityResult uses to find it; the list is
     * hidden rather than removed, so it stays in place until back.
     */
    fun showEditFragment(fragment: EditFragment) {
        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance()
        }
        // Set before updateToolbarAlpha so the editor background setting decides the alpha.
        inEditor = true
        updateToolbarAlpha()
        mainFragment?.clearToolbarTitle()

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_slide_out_to_top,
                R.anim.fragment_slide_in_from_top, R.anim.fragment_slide_out_to_bottom)
            .add(R.id.fragment_container, fragment, "edit")
            .addToBackStack(null)
            .hide(mainFragment!!)
            .commit()
        // Locked closed so the drawer can't be swiped open over the editor; onBackPressed unlocks
        // it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT)
        mainFragment?.removeTitleArrow()
        window.setNavigationColor(ColorUtils.getContentBackgroundColor(this))
        // Reveals ivBg, the editor background from loadEditorBackground, over 100 ms.
        fadeInBackground()
    }

    private fun openSettings() {
        CommonActivity.start(this, SettingFragment::class.java)
    }

    /**
     * Dispatches on the launch action: new note, widget configuration, edit a given note, or text
     * shared from another app.
     */
    private fun handleIntent() {
        val intent = intent ?: return

        val action = intent.action
        if ("xyz.bribeto.note.NEW_NOTE" == action) {
            openNewNote()
            intent.action = ""
        } else if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE == action) {
            ToastUtils.showShort(R.string.tip_select_one_note)
            intent.action = ""
            pendingWidgetConfig = true
        } else if ("xyz.bribeto.note.EDIT_NOTE" == action) {
            val noteId = this.intent.getStringExtra("extra_note_id")
            val note = NoteDao.getNoteById(noteId)
            // Locked notes are not opened through this action; only a tip is shown.
            if (note != null && note.lock) {
                // 隐私笔记，需要身份验证后才可以编辑
                ToastUtils.showShort(R.string.tip_click_lock_widget)
                return
            }
            openEditNote(noteId)
            intent.action = ""
        } else if (Intent.ACTION_SEND == action && intent.type != null && intent.hasExtra(Intent.EXTRA_TEXT)) {
            val text = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (TextUtils.isEmpty(text)) {
                return
            }
            // Saved before opening so the editor can load it by its objectId.
            val note = NoteUtils.createNote(text)
            NoteDao.saveOrUpdateNote(note)
            openEditNote(note.objectId)
            intent.action = ""
        }
    }

    // 检查更新，每小时做1次
    private fun checkUpdate() {
        // Time of the last dismissed update prompt, or 0 if none is stored.
        val lastCancel = SpUtils.get("last_cancel_update", 0L)
        val now = System.currentTimeMillis()
        // Example: a dismissal 30 minutes ago gives 1,800,000 ms, below 3,600,000, so no request
        // is made.
        if (now - lastCancel!! < 3600 * 1000L) {
            return
        }

        // lifecycleScope cancels the delay and request if the activity is destroyed first.
        lifecycleScope.launch {
            delay(5000)// 延迟5秒去请求更新
            val updateInfo = withContext(Dispatchers.IO) {
                NetClient.fetchUpdateInfo()
            }
            // The dialog appears only for a fetched version above 13.
            if (updateInfo != null && updateInfo.version > 13) {
                val dialog = UpdateDialog()
                dialog.setBean(updateInfo)
                dialog.show(this@MainActivity.supportFragmentManager, "update")
            }
        }
    }

    // 第一次使用引导去登录
    private fun showFirstUserGuide() {
        // launchWhenStarted suspends the block while the activity is below STARTED, so the login
        // screen opens only once it is visible.
        lifecycleScope.launchWhenStarted {
            delay(1000)// 延迟1秒
            LoginActivity3.start(this@MainActivity, "first_guide")
        }
    }

    private fun initMainBinding() {
        initFragments()
    }

    private fun fadeInBackground() {
        binding.ivBg.animate().alpha(1f).setDuration(100).start()
    }

    private fun fadeOutBackground() {
        binding.ivBg.animate().alpha(0f).setDuration(100).start()
    }

    /**
     * Glide decodes the stored path into ivBg with disk and memory caches skipped, so the file is
     * read again each time; with no path the image is cleared.
     */
    private fun loadEditorBackground() {
        try {
            var bgPath = SpUtils.get("path_editor_bg", "")
            if (!TextUtils.isEmpty(bgPath)) {
                Glide.with(this).load(bgPath).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            resource?.let { binding.ivBg?.setImageBitmap(it) }
                        }
                    })
            } else {
                binding.ivBg.setImageResource(R.color.transparent)
            }
        } catch (e: Exception) {
        }

    }

    private fun loadMainBackground() {
        try {
            var bgPath = SpUtils.get("path_main_bg", "")
            // True only when the presence of a main background changed. Example: hasMainBackground
            // false with a path now saved gives true; swapping one saved path for another gives
            // false.
            val needRefresh = hasMainBackground && TextUtils.isEmpty(bgPath) || !hasMainBackground && !TextUtils.isEmpty(bgPath)
            if (!TextUtils.isEmpty(bgPath)) {
                hasMainBackground = true
                Glide.with(this).load(bgPath).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource == null) {
                                return
                            }
                            binding.bgImg?.setImageBitmap(resource)
                            // Night theme puts a dark translucent backing on the image view;
                            // otherwise the backing is fully transparent.
                            if (ColorUtils.isNightTheme()) {
                                binding.bgImg?.background = ColorDrawable(0xBB000000.toInt())
                            } else {
                                binding.bgImg?.background = ColorDrawable(0x00FFFFFF)
                            }
                        }
                    })
            } else {
                hasMainBackground = false
                binding.bgImg.setImageResource(R.color.transparent)
            }
            if (needRefresh) {
                // 背景有无发生变化，需要重建UI
                mainFragment?.updateLayoutManager()
            } else {
                // With unchanged presence only the list data is reloaded.
                mainFragment?.getData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uptime of the last two back presses, oldest first; both start at 0, so the first press
     * always shows the toast.
     */
    private val backPressTimes = LongArray(2)

    private fun setLightStatusBar() {
        // ORs the light status bar flag into the current flags so those set in onCreate remain.
        val flag = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Without stored consent, the privacy dialog decides whether setup runs or the activity
     * finishes.
     */
    private fun checkPrivacy() {
        val agreePrivacy = SpUtils.get("user_private", false)
        if (agreePrivacy) {
            initMainBinding()
        } else {
            PrivacyDialog.show(supportFragmentManager, ::acceptPrivacy, ::declinePrivacy)
        }
    }

    private fun acceptPrivacy(view: View) {
        SpUtils.save("user_private", true)
        initMainBinding()
        // The login guide follows only a fresh acceptance, not a stored one.
        showFirstUserGuide()
    }

    private fun declinePrivacy(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the editor found by its "edit" tag before the default handling.
        val fragment = supportFragmentManager.findFragmentByTag("edit")
        if (fragment != null && fragment is EditFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onAppThemeChanged(event: AppThemeChangeEvent) {
        // Recreation reapplies the stored theme in onCreate; initFragments then reuses the
        // restored fragments.
        this.recreate()
    }

    override fun onBackPressed() {
        // Back closes search first, then pops an editor, then closes the drawer, and only then may
        // leave.
        val searching = binding.layoutSearchInput?.isVisible ?: false
        if (searching) {
            clearSearchLayout()
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // popBackStack is asynchronous, so the count still includes the entry being popped; 1
            // means the last editor is leaving and the list comes back.
            if (supportFragmentManager.backStackEntryCount == 1) {
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance()
                }
                inEditor = false
                updateToolbarAlpha()
                // Reverses showEditFragment: shows the list, restores toolbar and navigation
                // color, unlocks the drawer and hides the editor background.
                supportFragmentManager.beginTransaction().show(mainFragment!!).commit()
                drawerArrow?.let {
                    ObjectAnimator.ofFloat(drawerArrow!!, "progress", 1.0f, 0.0f).setDuration(300).start()
                }
                window.setNavigationColor(ColorUtils.getWindowBackgroundColor(this))
                mainFragment?.restoreToolbarTitle()
                mainFragment?.applyToolbarTheme()
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

                fadeOutBackground()
            }
            return
        }
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer()
            return
        }
        // Double-back exit is on unless the setting is stored as false.
        if (SpUtils.get("main_double_back_exit", true)) {
            // Example: presses at 10,000 and 11,000 ms leave [10000, 11000]; 10000 is not below
            // 11000 − 1500 = 9500, so the second press exits. A gap over 1.5 s only shows the
            // toast.
            System.arraycopy(backPressTimes, 1, backPressTimes, 0,
                backPressTimes.size - 1) //将最后N-1位数左移1位
            backPressTimes[backPressTimes.size - 1] = SystemClock.uptimeMillis() //记录这次按下
            if (backPressTimes[0] < SystemClock.uptimeMillis() - 1500) {
                ToastUtils.showShort(R.string.click_more_exit)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ColorUtils.applySystemDarkTheme(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Set before super.onCreate so the views inflated afterwards use the stored style; on
            // failure the default theme stays.
            setTheme(ColorUtils.getThemeStyleId())
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 设置沉浸式状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Content draws under a transparent status bar; viewStatusbar, sized to the status bar
        // height, paints the color instead.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.setNavigationColor(ColorUtils.getWindowBackgroundColor(this))
        binding.viewStatusbar.setBackgroundColor(ColorUtils.getPrimaryDarkColor(this))
        binding.viewStatusbar.layoutParams.height = OSUtils.getStatusBarHeight()

        setSupportActionBar(getToolbar())
        getToolbar()?.title = getString(R.string.folder_all)
        getToolbar()?.setTitleTextColor(Color.WHITE)
        drawerArrow = DrawerArrowDrawable(this)
        drawerArrow!!.color = 0x0FFFFFFF
        drawerArrow!!.alpha = 255
        getToolbar()?.navigationIcon = drawerArrow

        // 调整抽屉侧滑柜大小
        var drawerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(88f)
        // Example: a 360 dp wide screen gives 272 dp, which is kept; a 400 dp screen gives 312 dp,
        // capped to 272 dp.
        if (drawerWidth > ScreenUtils.dpToPx(272f)) {
            drawerWidth = ScreenUtils.dpToPx(272f)
        }
        binding.drawerContainer?.layoutParams?.width = drawerWidth

        binding.drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // The menu's login state is reloaded each time the drawer opens.
                val fragment = this@MainActivity.supportFragmentManager.findFragmentById(R.id.drawer_container)
                if (fragment is MenuFragment) {
                    fragment.reloadLoginState()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }
        })

        // Counts positions where a char code of the stored "random" string equals
        // AccountUtils.keyCodes at the same index; chars beyond keyCodes are not compared.
        // packageMatches is true only for exactly 25 matches.
        var random = SpUtils.get("random", "")!!
        var match = 0;
        var index = 0;
        random.toCharArray().forEach {
            if (index < AccountUtils.keyCodes.size && AccountUtils.keyCodes[index] == it.code) {
                match++
            }
            index++
        }
        Constants.packageMatches = match == 25

        // Setup starts here, so everything in initFragments waits for the privacy decision.
        checkPrivacy()
        // Lets onAppThemeChanged receive theme events; onDestroy unregisters.
        EventBusWrapper.register(this)
        ColorUtils.applySystemDarkTheme(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // 退出时自动备份数据
            NoteApp.app.autoBackup()
            EventBusWrapper.unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Widgets are refreshed each time the activity leaves the foreground, so changes made here
        // reach them.
        WidgetHelper.refreshAllWidgets(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionRequestCode == requestCode) {
            // Only the first permission's result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initFragments()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A dark toolbar icon color means a light toolbar, so the status bar is switched to dark
        // icons.
        if (ColorUtils.isDarkColor(ColorUtils.getToolbarIconColor(this))) {
            setLightStatusBar()
        }

        // Reloaded on every resume so settings saved while another screen was in front take effect
        // on return.
        loadMainBackground()
        loadEditorBackground()
        updateToolbarAlpha()
    }

    fun openEditNote(noteId: String?) {
        // Passing false posts the search cleanup with a 400 ms delay.
        clearSearchLayout(false)
        val fragment = EditFragment.newInstance(noteId)
        showEditFragment(fragment)
    }

    fun openSettingsDelayed() {
        closeDrawer()
        // Settings open 300 ms later, giving the drawer time to close.
        binding.drawerLayout?.postDelayed(::openSettings, 300)
    }

    fun refreshMainFragment() {
        mainFragment?.updateTitleColor()
    }

    fun closeDrawer() {
        binding.drawerLayout?.closeDrawer(Gravity.START)
    }

    fun getMainFragment(): MainFragment? = mainFragment

    fun getToolbar(): androidx.appcompat.widget.Toolbar? = binding.toolbar

    /**
     * Hides the search bar and keyboard and reloads the list; the work is posted to the view at
     * once when withAnimation is true, after 400 ms otherwise.
     */
    fun clearSearchLayout(withAnimation: Boolean = true) {
        val searchLayout = binding.layoutSearchInput
        searchLayout?.postDelayed({
            searchLayout.apply {
                hide()
                hideSoftInput()
                mainFragment?.getData()
            }
        }, if (withAnimation) 0L else 400L)
    }

    /**
     * Starts the update check and content update, then a verification on IO whose failure shows
     * the upgrade dialog when OptHelper.isCustomized() is true.
     */
    fun initData() {
        checkUpdate()
        ProWebHelper.updateContent(this)
        lifecycleScope.launchWhenStarted {
            val verifyRandom = withContext(Dispatchers.IO) {
                AccountUtils.verifyRandom()
            }
            if (!verifyRandom && OptHelper.isCustomized()) {
                UpgradeDialog.show(supportFragmentManager)
            }
        }
    }

    fun isWidgetConfigure(): Boolean {
        return pendingWidgetConfig
    }

    fun onHomeClicked() = openDrawer()

    fun openDrawer() {
        binding.drawerLayout?.openDrawer(Gravity.START)
    }

    /**
     * Alpha is 0.8 when the background for the current screen is set, else 1. Example: in the list
     * with path_main_bg saved, alpha is 0.8; in the editor only path_editor_bg counts.
     */
    fun updateToolbarAlpha() {
        var hasBg = false
        if (!inEditor) {
            hasBg = SpUtils.get("path_main_bg", "").isNotBlank()
        }
        if (!hasBg && inEditor) {
            hasBg = SpUtils.get("path_editor_bg", "").isNotBlank()
        }
        val alpha = if (hasBg) 0.8f else 1f
        getToolbar()?.applyAlpha(alpha)
        binding.viewStatusbar?.applyAlpha(alpha)
    }

    /**
     * Shows the search bar and calls search with the trimmed text after every edit, plus once at
     * once with the current text; a null callback leaves a plain input.
     */
    fun showSearchLayout(search: ((query: String) -> Unit)?) {
        binding.layoutSearchInput?.show()
        binding.icCloseSearch?.setOnClickListener {
            clearSearchLayout()
        }
        binding.etSearch?.apply {
            setHintTextColor(ColorUtils.withAlpha(ColorUtils.getToolbarIconColor(context)))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    search?.invoke(binding.etSearch?.text.toString().trim())
                }
            })

            showSoftInput()

            search?.invoke(this.text.toString().trim())
        }
    }

}
