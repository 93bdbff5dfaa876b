/*
 * Shows a note's markdown as a styled preview that can be saved or shared as an image, with a
 * bottom sheet for changing the preview style. Style callbacks from IStyleChange and EventBus
 * events replace the shared previewConfig, persist it through ConfigUtils, re-render the preview
 * and pick a fresh image file name. Save and share reuse an image already written under the
 * current name, and render the preview container to a file only when none exists. onCreate must
 * run its steps in order: theme, window flags, content view, config, fragments, then the first
 * render.
 */
package xyz.bribeto.note.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.mad.minimalnote.R

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import xyz.bribeto.note.databinding.ActivityMarkdownPreviewBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.ChooseFontEvent
import xyz.bribeto.note.event.ShowColorChooseDialogEvent
import xyz.bribeto.note.event.ShowFontChooseDialogEvent
import xyz.bribeto.note.event.ToEditEvent
import xyz.bribeto.note.extentions.applyWindowColor
import xyz.bribeto.note.model.PreviewConfig
import xyz.bribeto.note.ui.fragment.ColorChooseFragment
import xyz.bribeto.note.ui.fragment.FontChooseFragment
import xyz.bribeto.note.ui.fragment.StyleBottomSheetDialogFragment
import xyz.bribeto.note.ui.markdown.MarkdownPreviewView
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.ConfigUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.StringUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils
import xyz.bribeto.note.util.ViewUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * Implements IStyleChange so the style bottom sheet can report each setting change back to this
 * screen.
 */
class MarkdownPreviewActivity : AppCompatActivity(), IStyleChange {

    private val binding: ActivityMarkdownPreviewBinding by lazy {
        ActivityMarkdownPreviewBinding.inflate(layoutInflater)
    }
    /**
     * Image name for the current look: "Note_<millis>.jpg". It is renewed after every style
     * change, so an existing file under this name always shows the current style.
     */
    private var imageFileName: String? = null

    /**
     * The three panels share one container and are switched with hide/show. The !! uses later in
     * the file rely on onCreate having created them.
     */
    private var styleFragment: StyleBottomSheetDialogFragment? = null
    private var fontFragment: FontChooseFragment? = null
    private var colorFragment: ColorChooseFragment? = null

    private lateinit var previewConfig: PreviewConfig
    private lateinit var previewBg: Drawable
    private var progressDialog: Dialog? = null
    private var content: String? = null
    private var noteId: String? = null
    /**
     * Last raw touch position while the watermark is dragged, used to compute per-move deltas.
     */
    private var lastX = 0
    private var lastY = 0

    // The sheet rests at translationY 0 while it is shown
    private val bottomSheetShown: Boolean
        get() = binding.bottomSheetLayout.translationY < 5

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards use it.
        setTheme(ColorUtils.getThemeStyleId())
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        applyWindowColor(window, ColorUtils.getWindowBackgroundColor(this))
        setContentView(binding.root)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while the activity exists.
        EventBus.getDefault().register(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.previewTitle)
        toolbar.navigationIcon = VectorDrawableUtils.getArrowBackIcon(this)
        previewBg = ContextCompat.getDrawable(this, R.drawable.preview_bg_2)!!
        previewConfig = ConfigUtils.getPreviewConfig(this)

        styleFragment = StyleBottomSheetDialogFragment.newInstance()
        fontFragment = FontChooseFragment.newInstance()
        colorFragment = ColorChooseFragment.newInstance(previewConfig.bgColor)

        noteId = intent.getStringExtra("note_id")
        // A note id takes precedence: when present, the stored note's detail replaces any content
        // passed in the intent.
        content = intent.getStringExtra("content") ?: ""
        if (noteId != null) {
            val note = NoteDao.getActiveNote(noteId!!)
            content = note.detail
        }

        // Gives the initial look a file name before any save or share can happen.
        generateImageFileName()

        val previewView = binding.containerLayout
        val layoutContainer = binding.layoutPreviewContainer
        val tvPs = binding.tvPs

        previewView.setWebViewOnClickListener { toggleBottomSheet() }
        layoutContainer.setOnClickListener { toggleBottomSheet() }

        // Lets the watermark be dragged. Example: a press at rawX 100 followed by a move to 130
        // gives dX 30, so the view shifts 30 px and lastX becomes 130. Returning true consumes
        // every event so the later MOVE and UP events still arrive.
        tvPs.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops the parent from taking the gesture as a scroll while the watermark is
                    // being dragged.
                    tvPs.parent.requestDisallowInterceptTouchEvent(true)
                    tvPs.setBackgroundColor(Color.RED)
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX.toInt()
                    val rawY = event.rawY.toInt()
                    val dX = rawX - lastX
                    val dY = rawY - lastY
                    tvPs.offsetLeftAndRight(dX)
                    tvPs.offsetTopAndBottom(dY)
                    lastX = rawX
                    lastY = rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    tvPs.parent.requestDisallowInterceptTouchEvent(false)
                    tvPs.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            true
        }

        setupFragments()
        initContent()
    }

    /**
     * Adds all three panels to the bottom sheet container at once and leaves only the style panel
     * visible.
     */
    private fun setupFragments() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.bottom_sheet_layout, styleFragment!!)
            .add(R.id.bottom_sheet_layout, fontFragment!!)
            .add(R.id.bottom_sheet_layout, colorFragment!!)
            .hide(fontFragment!!)
            .hide(colorFragment!!)
            .show(styleFragment!!)
            .commit()
    }

    /**
     * Runs once at start-up. It copies the CSS, applies colors from the loaded config and saves
     * that config back before the first render.
     */
    private fun initContent() {
        FileUtils.copyMarkedCss()
        applyConfigColors()
        ConfigUtils.savePreviewConfig(previewConfig)
        reloadPreviewContent()
    }

    /**
     * Reads the previewConfig field rather than taking a parameter, so callers must assign the
     * field first.
     */
    private fun applyConfigColors() {
        val containerLayout = binding.containerLayout
        val layoutContainer = binding.layoutPreviewContainer
        val tvPs = binding.tvPs

        containerLayout.setBackgroundColor(previewConfig.bgColor)
        layoutContainer.setBackgroundColor(previewConfig.bgColor)

        onBorderChange(previewConfig)

        tvPs.text = previewConfig.noteScript
        // Draws the watermark in a translucent version of the text color, so it stays fainter than
        // the note text.
        val alphaColor = ColorUtils.withAlpha(previewConfig.textColor, 0x60000000)
        tvPs.setTextColor(alphaColor)
        tvPs.typeface = NoteUtils.getPreviewTypeface(previewConfig)
    }

    private fun generateImageFileName() {
        imageFileName = String.format("Note_%s.jpg", System.currentTimeMillis())
    }

    /**
     * Back first closes an open sheet; only a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (bottomSheetShown) {
            hideBottomSheet()
            return
        }
        super.onBackPressed()
    }

    /**
     * Shows the font panel preloaded with the current font path, hiding the other two.
     */
    @Subscribe
    fun showFontChooseDialog(event: ShowFontChooseDialogEvent) {
        fontFragment?.setFontPathValue(previewConfig.fontPath)
        supportFragmentManager.beginTransaction()
            .hide(styleFragment!!)
            .hide(colorFragment!!)
            .show(fontFragment!!)
            .commit()
    }

    /**
     * Shows the color panel with the current background color selected.
     */
    @Subscribe
    fun showColorChooseDialog(event: ShowColorChooseDialogEvent) {
        colorFragment?.setSelectedColor(previewConfig.bgColor)
        supportFragmentManager.beginTransaction()
            .hide(fontFragment!!)
            .hide(styleFragment!!)
            .show(colorFragment!!)
            .commit()
    }

    /**
     * A null font clears the path to an empty string, then the usual font pipeline applies and
     * saves it.
     */
    @Subscribe
    fun changeFont(event: ChooseFontEvent) {
        event.font?.let {
            previewConfig.fontPath = it.localPath
        } ?: run {
            previewConfig.fontPath = ""
        }
        applyFontConfig(previewConfig)
    }

    /**
     * Font, text size and line height all follow the same pattern: store the config, re-render,
     * renew the file name, persist.
     */
    override fun onFontChange(config: PreviewConfig) {
        this.previewConfig = config
        reloadPreviewContent()
        generateImageFileName()
        ConfigUtils.savePreviewConfig(this.previewConfig)
    }

    override fun onAutoTitleChange(config: PreviewConfig) { }

    override fun onTextSizeChange(config: PreviewConfig) {
        this.previewConfig = config
        ConfigUtils.savePreviewConfig(config)
        generateImageFileName()
        reloadPreviewContent()
    }

    /**
     * Also runs from applyConfigColors. The tint is taken from the previewConfig field, not the
     * config parameter.
     */
    override fun onBorderChange(config: PreviewConfig) {
        val containerLayout = binding.containerLayout
        if (config.hasBorder()) {
            // mutate() gives this drawable its own state, so the color filter does not change
            // other drawables loaded from the same resource.
            val backgroundDrawable = previewBg.mutate()
            backgroundDrawable.setColorFilter(
                ColorUtils.withAlpha(this.previewConfig.textColor, 0x30000000),
                PorterDuff.Mode.MULTIPLY
            )
            ViewUtils.setViewBackground(containerLayout, previewBg)
        } else {
            ViewUtils.setViewBackground(containerLayout, ColorDrawable(Color.TRANSPARENT))
        }
        generateImageFileName()
    }

    override fun onAlignmentChange(config: PreviewConfig) {
        this.previewConfig = config
        val containerLayout = binding.containerLayout
        containerLayout.setTextAlign(config.align)
        ConfigUtils.savePreviewConfig(this.previewConfig)
        generateImageFileName()
    }

    /**
     * Only forwards to the interface's default behavior.
     */
    override fun onTopCloseChange(visible: Boolean) { super.onTopCloseChange(visible) }

    /**
     * Changes only the watermark text. No re-render is needed because the text sits outside the
     * markdown view.
     */
    override fun onScriptChange(config: PreviewConfig) {
        binding.tvPs.text = config.noteScript
        ConfigUtils.savePreviewConfig(config)
        generateImageFileName()
    }

    override fun onLineHeightChange(config: PreviewConfig) {
        this.previewConfig = config
        reloadPreviewContent()
        generateImageFileName()
        ConfigUtils.savePreviewConfig(this.previewConfig)
    }

    /**
     * Pushes the new colors into the preview view, then applyConfigColors repaints the
     * backgrounds, border tint and watermark from the updated field.
     */
    override fun onDecorationChange(config: PreviewConfig) {
        this.previewConfig = config
        val containerLayout = binding.containerLayout
        containerLayout.setBgColor(config.bgColor)
        containerLayout.setFontColor(config.textColor)
        applyConfigColors()

        ConfigUtils.savePreviewConfig(this.previewConfig)
        generateImageFileName()
    }

    private var lastTickTime: Long = 0

    /**
     * Measures the time since the previous call and restarts the tick.
     */
    fun logTiming(txt: String) {
        val now = System.currentTimeMillis()
        val time = now - lastTickTime
        // The timing message is built but not output anywhere
        "$txt:$time"
        lastTickTime = System.currentTimeMillis()
    }

    fun applyFontConfig(config: PreviewConfig) {
        this.previewConfig = config
        val tvPs = binding.tvPs

        ConfigUtils.savePreviewConfig(this.previewConfig)
        tvPs.typeface = NoteUtils.getPreviewTypeface(this.previewConfig)

        reloadPreviewContent()
        generateImageFileName()
    }


    /**
     * Re-renders with the current config. Parsing the content, alignment and scroll reset all wait
     * for the view's loading-finished callback.
     */
    fun reloadPreviewContent() {
        val previewView = binding.containerLayout
        val scrollView = binding.scrollView

        logTiming("reloadData")
        previewView.renderPreview(previewConfig)
        logTiming("loadData")

        previewView.setOnLoadingFinishListener {
            logTiming("parseMarkdown")
            previewView.parseMarkdown(content, true)
            logTiming("setTextAlign")
            previewView.setTextAlign(previewConfig.align)
            logTiming("scrollTo")
            // Resets the outer scroll view, the preview view and its WebView, so the new render is
            // shown from the top.
            scrollView.scrollTo(0, 0)
            previewView.scrollTo(0, 0)
            previewView.webView.scrollTo(0, 0)
            logTiming("end")
        }

        previewView.setContentListener(object : MarkdownPreviewView.ContentListener {
            override fun onContentReady() {
                logTiming("onParseDone")
            }
        })
    }

    /**
     * Returns true for every item, including the fallback branch, whose result is discarded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routed through onBackPressed so an open sheet is closed before the screen is left.
            android.R.id.home -> onBackPressed()
            R.id.menu_share -> shareImage()
            R.id.menu_share_text -> IntentUtils.shareText(this, content)
            R.id.menu_save -> {
                val container = binding.layoutPreviewContainer
                val layout = binding.coordinatorLayout

                val fileName = FileUtils.getPublicPicturePath(imageFileName)
                val exists = File(fileName).exists()
                // A file under the current name already holds this exact style, so it is announced
                // without rendering again.
                if (exists) {
                    Snackbar.make(layout, R.string.save_success, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.gallery) {
                            container.context.startActivity(IntentUtils.createViewImageIntent(fileName))
                        }
                        .show()
                } else {
                    // In both outcomes, doFinally dismisses the progress dialog.
                    progressDialog = DialogUtils.showProgressDialog(this)
                    val publicPicturePath = FileUtils.getPublicPicturePath(imageFileName)
                    FileUtils.saveViewAsync(container, publicPicturePath)
                        .doFinally { dismissDialog() }
                        .subscribe({ file ->
                            Snackbar.make(layout, R.string.save_success, Snackbar.LENGTH_SHORT)
                                .setAction(R.string.gallery) {
                                    container.context.startActivity(IntentUtils.createViewImageIntent(file.absolutePath))
                                }
                                .show()
                        }, { throwable ->
                            Snackbar.make(layout, getString(R.string.save_fail) + throwable.message, Snackbar.LENGTH_SHORT).show()
                        })
                }
            }
            // Only reachable when noteId is set, because onCreateOptionsMenu hides this item
            // otherwise. It hands the note id to the editor via the event, then closes with a
            // fade.
            R.id.menu_edit -> {
                EventBusWrapper.post(ToEditEvent(noteId))
                finish()
                overridePendingTransition(0, R.anim.fade_out)
            }
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Re-checked on every resume. When the toolbar icons are dark, the status bar also gets dark
     * icons.
     */
    override fun onResume() {
        super.onResume()
        if (ColorUtils.isDarkColor(ColorUtils.getToolbarIconColor(this))) {
            setLightStatusBar()
        }
    }

    /**
     * ORs the flag into the current value, which keeps the fullscreen/stable layout flags set in
     * onCreate. It never clears the flag.
     */
    fun setLightStatusBar() {
        val view = window.decorView
        var flags = view.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        view.systemUiVisibility = flags
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_preview, menu)
        menu.findItem(R.id.menu_edit).isVisible = noteId != null
        return true
    }

    /**
     * Slides the sheet 260 dp down over 200 ms. For most of that animation translationY is at
     * least 5 px, so bottomSheetShown already reads false during the slide.
     */
    private fun hideBottomSheet() {
        val layerBlack = binding.layerBlack
        val bottomSheetLayout = binding.bottomSheetLayout
        layerBlack.animate().alpha(0f).setDuration(200).start()
        bottomSheetLayout.animate().translationY(ScreenUtils.dpToPx(260f).toFloat()).setDuration(200).start()
    }

    private fun showBottomSheet() {
        val layerBlack = binding.layerBlack
        val bottomSheetLayout = binding.bottomSheetLayout
        layerBlack.animate().alpha(1f).setDuration(200).start()
        bottomSheetLayout.animate().translationY(0f).setDuration(200).start()
    }

    /**
     * Opening the sheet always returns it to the style panel, whichever panel was last shown.
     */
    fun toggleBottomSheet() {
        if (bottomSheetShown) {
            hideBottomSheet()
        } else {
            showBottomSheet()
            supportFragmentManager.beginTransaction()
                .hide(fontFragment!!)
                .hide(colorFragment!!)
                .show(styleFragment!!)
                .commit()
        }
    }

    /**
     * Reuses an image saved under the current name. Otherwise it renders the container first and
     * shares only if the written file exists.
     */
    private fun shareImage() {
        val fileName = FileUtils.getPublicPicturePath(imageFileName)
        var file = File(fileName)
        if (!file.exists()) {
            val container = binding.layoutPreviewContainer
            val layout = binding.coordinatorLayout
            progressDialog = DialogUtils.showProgressDialog(this)
            val publicPicturePath = FileUtils.getPublicPicturePath(imageFileName)
            FileUtils.saveViewAsync(container, publicPicturePath)
                .doFinally { dismissDialog() }
                .subscribe({ savedFile ->
                    if (savedFile.exists()) {
                        shareImageFile(savedFile.absolutePath)
                    }
                }, { throwable ->
                    Snackbar.make(layout, getString(R.string.save_fail) + throwable.message, Snackbar.LENGTH_SHORT).show()
                })
        } else {
            shareImageFile(file.absolutePath)
        }
    }

    /**
     * Null-safe, because the dialog exists only after a save or share has started.
     */
    private fun dismissDialog() {
        progressDialog?.dismiss()
    }

    /**
     * An empty path gets a short toast instead of the share chooser.
     */
    private fun shareImageFile(path: String) {
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showShort("file not exits")
        } else {
            startActivity(Intent.createChooser(IntentUtils.createShareImageIntent(path), "Share Image"))
        }
    }
}
