/*
 * Renders a note as a styled preview card that can be saved or shared as an image. The text comes
 * from the "content" extra, or from NoteDao when a "note_id" extra is given. It is trimmed, an
 * optional title is split off into tvTitle, and the rest is parsed into NoteView rows that
 * renderPreview turns into views inside listContainer. Style changes arrive through IStyleChange
 * callbacks and EventBus subscriptions. Each one replaces previewConfig, redraws the views, saves
 * the config and gives the picture a new file name. Save and share render layoutPreview to a JPEG
 * under that name and reuse it while it exists.
 */
package xyz.bribeto.note.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.mad.minimalnote.R

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import xyz.bribeto.note.databinding.ActivityPreviewBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.ChooseFontEvent
import xyz.bribeto.note.event.ShowColorChooseDialogEvent
import xyz.bribeto.note.event.ShowFontChooseDialogEvent
import xyz.bribeto.note.event.ToEditEvent
import xyz.bribeto.note.extentions.applyStatusBarColor
import xyz.bribeto.note.model.NoteView
import xyz.bribeto.note.model.PreviewConfig
import xyz.bribeto.note.ui.fragment.ColorChooseFragment
import xyz.bribeto.note.ui.fragment.FontChooseFragment
import xyz.bribeto.note.ui.fragment.StyleBottomSheetDialogFragment
import xyz.bribeto.note.ui.widget.gallery.HGallery
import xyz.bribeto.note.ui.widget.gallery.HImageLoader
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

class PreviewActivity : AppCompatActivity(), IStyleChange {

    /**
     * Progress dialog shown while an async save runs. It is dismissed in doOnTerminate, so it
     * closes whether the save succeeds or fails.
     */
    private var saveDialog: Dialog? = null
    /**
     * Stays null when the preview is opened with raw "content". In that case the edit menu item is
     * hidden and the text is never reloaded from NoteDao.
     */
    private var noteId: String? = null

    /**
     * Inflated on first access, which happens in setContentView inside onCreate. isContentVisible
     * and every renderPreview call read this same instance.
     */
    private val binding by lazy { ActivityPreviewBinding.inflate(layoutInflater) }

    private lateinit var previewConfig: PreviewConfig
    /**
     * Index i of this list must describe child i of listContainer, because the in-place update
     * pass in renderPreview matches rows purely by position.
     */
    private val noteViews = ArrayList<NoteView>()
    /**
     * Timestamped JPEG name that save and share both check for. It is renewed after each style
     * change, so an existing file under the current name was written after the last change.
     */
    private lateinit var screenPictureName: String
    /**
     * Border drawable; onBorderChange calls mutate() before tinting it, so the colour filter stays
     * on this instance instead of the state shared by other drawables loaded from the same
     * resource.
     */
    private lateinit var previewBg: Drawable
    private lateinit var imageLoader: HImageLoader
    /**
     * Note text after trimming and after any title removal. "Share text" sends this value, so a
     * title shown in tvTitle is not part of it.
     */
    private var content: String = ""

    /**
     * The three style fragments share the bottom sheet container, and the transactions below keep
     * exactly one of them shown at a time.
     */
    private lateinit var dialogFragment: StyleBottomSheetDialogFragment
    private lateinit var fontChooseFragment: FontChooseFragment
    private lateinit var colorChooseFragment: ColorChooseFragment

    // 判断底部样式面板是否展开
    private val isContentVisible: Boolean
        get() = binding.bottomSheetLayout != null && binding.bottomSheetLayout.translationY < 5f

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(ColorUtils.getThemeStyleId())
        super.onCreate(savedInstanceState)
        // These flags let content draw behind a transparent status bar, which applyStatusBarColor
        // then colours with the window background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        applyStatusBarColor(
            window,
            ColorUtils.getWindowBackgroundColor(this)
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Registration enables the @Subscribe chooser handlers below; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this)
        binding.layoutPreview.setOnClickListener { toggleStylePanels() }

        title = getString(R.string.previewTitle)
        // The !! makes a missing drawable fail here in onCreate rather than later in
        // onBorderChange.
        previewBg = ContextCompat.getDrawable(this, R.drawable.preview_bg_2)!!
        previewConfig = ConfigUtils.getPreviewConfig(this)
        imageLoader = HGallery.getLoader(this)
        dialogFragment = StyleBottomSheetDialogFragment.newInstance()
        fontChooseFragment = FontChooseFragment.newInstance()
        colorChooseFragment = ColorChooseFragment.newInstance(previewConfig.bgColor)

        // A stored note overrides the "content" extra, and a load failure leaves content empty,
        // which yields an empty preview.
        noteId = intent.getStringExtra("note_id")
        content = intent.getStringExtra("content") ?: ""

        if (noteId != null) {
            try {
                val activeNote = NoteDao.getActiveNote(noteId!!)
                content = activeNote.detail
            } catch (e: Exception) {
                content = ""
            }
        }

        // Only trailing newlines are removed here; leading newlines after a title are stripped
        // separately below.
        content = StringUtils.stripTrailingNewline(content)
        val title = NoteUtils.getTitle(content)
        val tvTitle = binding.tvTitle
        // A title is used only when auto title is on and getTitle returns something that is
        // neither blank nor "No title". Content starting with an image tag keeps its title in the
        // body and hides tvTitle.
        if (previewConfig.isAutoTitle && !NoteUtils.isBlank(title) && "No title" != title) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
            if (content.trim().startsWith("<image w=")) {
                tvTitle.visibility = View.GONE
            } else {
                // substring assumes the title is a prefix of content. For example, if content is
                // "Shopping\n\nmilk" and getTitle gives "Shopping", rest becomes "milk" and the
                // body shows only "milk". If rest is blank, the title stays as the body and
                // tvTitle is hidden, so it is not shown twice.
                val rest = StringUtils.stripLeadingNewlines(content.substring(title.length))
                if (StringUtils.isBlank(rest)) {
                    tvTitle.visibility = View.GONE
                } else {
                    content = rest
                }
            }
        } else {
            tvTitle.visibility = View.GONE
        }

        // The list is filled only here and in onAutoTitleChange, which clears it first;
        // renderPreview builds rows from it on the first pass only.
        noteViews.addAll(NoteUtils.parseNoteViews(content))

        // A name must exist before any menu action runs, since save and share read
        // screenPictureName.
        generateScreenshotName()
        // Attaches all three fragments with only the main style panel visible; this is called
        // once, before the first render.
        showChooseFragments()
        renderPreview()
    }

    override fun onResume() {
        super.onResume()
        // A dark toolbar icon colour means a light background, so the status bar icons are
        // switched to their dark variant to stay readable.
        if (ColorUtils.isDarkColor(ColorUtils.getToolbarIconColor(this))) {
            setLightStatusBar()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_preview, menu)
        // Editing only makes sense for a note loaded by id.
        menu.findItem(R.id.menu_edit).isVisible = noteId != null
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routing through onBackPressed means an open style panel is closed first instead of
            // leaving the screen.
            android.R.id.home -> onBackPressed()
            R.id.menu_edit -> {
                // Hands the note id to whoever subscribes to ToEditEvent, then leaves with a fade
                // instead of the default transition.
                EventBusWrapper.post(ToEditEvent(noteId))
                finish()
                overridePendingTransition(0, R.anim.fade_out)
            }
            R.id.menu_save -> {
                // If a file under the current name already exists, it is offered again without
                // rendering; otherwise the preview view is rendered and written to that path.
                val picturePath = FileUtils.getPublicPicturePath(screenPictureName)

                val file = File(picturePath)
                if (file.exists()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.save_success, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.gallery) {
                            val intent = IntentUtils.viewFileIntent(picturePath)
                            binding.layoutPreview.context.startActivity(intent)
                        }
                        .show()
                    return true
                }
                // The dialog is stored in a field so that doOnTerminate can dismiss it on both
                // success and error.
                saveDialog = DialogUtils.showProgressDialog(this)
                FileUtils.saveViewAsync(
                    binding.layoutPreview,
                    FileUtils.getPublicPicturePath(screenPictureName)
                )
                    .doOnTerminate {
                        saveDialog?.dismiss()
                    }
                    .subscribe(
                        Consumer<File> { savedFile ->
                            Snackbar.make(
                                binding.coordinatorLayout,
                                R.string.save_success,
                                Snackbar.LENGTH_SHORT
                            )
                                .setAction(R.string.gallery) {
                                    IntentUtils.viewFileIntent(savedFile.absolutePath).let {
                                        binding.layoutPreview.context.startActivity(it)
                                    }
                                }
                                .show()
                        },
                        Consumer<Throwable> { throwable ->
                            Snackbar.make(
                                binding.coordinatorLayout,
                                getString(R.string.save_fail) + throwable.message,
                                Snackbar.LENGTH_SHORT
                            )
                                .show()
                        }
                    )
            }
            R.id.menu_share -> {
                // Share reuses an existing file under the current name. Otherwise it saves first
                // and shares only if the written file exists.
                val file = File(FileUtils.getPublicPicturePath(screenPictureName))
                if (!file.exists()) {
                    saveDialog = DialogUtils.showProgressDialog(this)
                    FileUtils.saveViewAsync(
                        binding.layoutPreview,
                        FileUtils.getPublicPicturePath(screenPictureName)
                    )
                        .doOnTerminate { saveDialog?.dismiss() }
                        .subscribe(object : Consumer<File> {
                            override fun accept(file: File) {
                                if (file.exists()) {
                                    shareFile(file.absolutePath)
                                }
                            }
                        }, Consumer { throwable ->
                            Snackbar.make(
                                binding.coordinatorLayout,
                                getString(R.string.save_fail) + throwable.message,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        })
                } else {
                    shareFile(file.absolutePath)
                }
            }
            R.id.menu_share_text -> {
                IntentUtils.shareText(this, content)
            }
            else -> super.onOptionsItemSelected(item)
        }
        // True is returned for every item, including those handed to super.
        return true
    }

    fun setLightStatusBar() {
        // OR-ing keeps the layout flags set in onCreate and adds only the light-status-bar flag.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun generateScreenshotName() {
        // Produces "Note_<millis>.jpg", so two calls within the same millisecond produce the same
        // name.
        screenPictureName = String.format("Note_%s.jpg", System.currentTimeMillis())
    }

    private fun shareFile(path: String) {
        // Only emptiness is checked here; the callers pass absolute paths of files they have just
        // confirmed exist.
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showShort("file not exits")
            return
        }
        startActivity(Intent.createChooser(IntentUtils.shareImageIntent(path), "Share Image"))
    }

    /**
     * Applies previewConfig to the background, border, script, title and rows, then saves the
     * config. The first call inflates one row per NoteView; later calls restyle the existing rows
     * in place and do not reload images.
     */
    private fun renderPreview() {
        val toolbar = binding.toolbar
        val tvTitle = binding.tvTitle
        val tvScript = binding.tvScript
        val listContainer = binding.listContainer

        toolbar.navigationIcon = VectorDrawableUtils.getArrowBackIcon(this)
        binding.layoutPreview.setBackgroundColor(previewConfig.bgColor)
        // The border is redone on every render so that it follows the current config.
        onBorderChange(previewConfig)

        // region handle Script Preview.
        tvScript.text = previewConfig.noteScript
        tvScript.setTextColor(
            ColorUtils.withAlpha(
                previewConfig.textColor,
                0x60000000
            )
        )

        // The default typeface is used unless fontPath names an existing file. An exception from
        // createFromFile also skips the title size, colour and gravity set in the same try block.
        var typeface = Typeface.DEFAULT

        try {
            if (!StringUtils.isEmpty(previewConfig.fontPath) && File(previewConfig.fontPath).exists()) {
                typeface = Typeface.createFromFile(previewConfig.fontPath)
            }

            // The title is drawn larger than the body; for example, a text size of 18 gives 18 ×
            // 1.33 = 23.94sp.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewConfig.textSize * 1.33f)
            tvTitle.setTextColor(previewConfig.textColor)
            tvTitle.gravity = previewConfig.align
            tvTitle.typeface = typeface
        } catch (e: Exception) {
        }

        try {
            tvScript.typeface = typeface
        } catch (e: Exception) {
        }

        // endregion

        if (listContainer.childCount <= 0) {// means first time
            // This branch runs on the first render and after onAutoTitleChange empties
            // listContainer. Type 0 builds a text row, and any other type builds an image row.
            for (i in noteViews.indices) {
                val view = View.inflate(this, R.layout.item_list_preview, null)
                val holder = PreviewHolder(view)
                val noteView = noteViews[i]
                if (noteView.type == 0) {
                    holder.textView.gravity = previewConfig.align
                    holder.textView.visibility = View.VISIBLE
                    holder.textView.setTextColor(previewConfig.textColor)
                    try {
                        holder.textView.typeface = typeface
                    } catch (e: Exception) {
                    }

                    holder.textView.setLineSpacing(0f, previewConfig.lineHeight)

                    holder.textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        previewConfig.textSize.toFloat()
                    )

                    holder.imageLayout.visibility = View.GONE
                    holder.textView.text = noteView.content
                } else {
                    holder.textView.visibility = View.GONE
                    holder.imageLayout.visibility = View.VISIBLE
                    // The vertical padding scales with both size settings; for example, a text
                    // size of 16 with line height 1.5 gives 16 × 0.7 = 11.2dp, converted to
                    // pixels.
                    val padding = ScreenUtils.dpToPx(
                        previewConfig.textSize * (previewConfig.lineHeight - 0.8f)
                    )
                    holder.imageLayout.setPadding(0, padding, 0, padding)

                    // Names that are URLs are loaded directly, while other names are first turned
                    // into a file path by FileUtils.resolveImagePath.
                    if (StringUtils.isUrl(noteView.name)) {
                        imageLoader.loadImage(holder.imageView, noteView.name)
                    } else {
                        imageLoader.loadImage(
                            holder.imageView,
                            FileUtils.resolveImagePath(noteView.name)
                        )
                    }

                    // Only the height is set, computed by proportionalSize from the stored height
                    // and width and the screen width minus 94dp; the width comes from the row
                    // layout.
                    val screenWidth: Int = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(94f)
                    val imgHeight = FileUtils.proportionalSize(noteView.height, noteView.width, screenWidth)
                    holder.imageView.layoutParams.height = imgHeight
                }
                listContainer.addView(holder.rootLayout)
            }
        } else {
            // The in-place update assumes child i was inflated for noteViews[i]'s type. That holds
            // because noteViews is only replaced together with removeAllViews.
            for (i in 0 until listContainer.childCount) {
                if (i >= noteViews.size) break
                val noteView = noteViews[i]
                if (noteView.type == 0) {
                    val tvLine = listContainer.getChildAt(i).findViewById<TextView>(R.id.tv_line)
                    tvLine.text = noteView.content
                    tvLine.setLineSpacing(0f, previewConfig.lineHeight)
                    tvLine.gravity = previewConfig.align
                    tvLine.setLineSpacing(0f, previewConfig.lineHeight)
                    tvLine.setTextColor(previewConfig.textColor)
                    tvLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewConfig.textSize.toFloat())
                    try {
                        tvLine.typeface = typeface
                    } catch (e: Exception) {
                    }
                } else {
                    // Image rows get only their padding and height recomputed here, since the
                    // image was already loaded when the row was built.
                    val rootLayout = listContainer.getChildAt(i).findViewById<View>(R.id.layout_img)
                    val imageView =
                        listContainer.getChildAt(i).findViewById<ImageView>(R.id.iv_img_item)
                    val padding = ScreenUtils.dpToPx(
                        previewConfig.textSize * (previewConfig.lineHeight - 0.8f)
                    )
                    rootLayout.setPadding(0, padding, 0, padding)
                    val screenWidth: Int = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(94f)
                    val imgHeight =
                        FileUtils.proportionalSize(noteView.height, noteView.width, screenWidth)
                    imageView.layoutParams.height = imgHeight
                }
            }
        }

        // keep config
        ConfigUtils.savePreviewConfig(previewConfig)
    }

    /**
     * When the panel is closed, it slides in and is reset to the main style fragment, even if a
     * chooser was showing when it closed.
     */
    fun toggleStylePanels() {
        if (isContentVisible) {
            hidePreviewChrome()
        } else {
            showChrome()
            supportFragmentManager.beginTransaction()
                .hide(fontChooseFragment)
                .hide(colorChooseFragment)
                .show(dialogFragment)
                .commit()
        }
    }

    private fun hidePreviewChrome() {
        // Fades the dim layer out and slides the sheet 260dp down over 200ms. isContentVisible
        // turns true only once translationY is below 5px, so only a fully open sheet counts as
        // open.
        binding.layerBlack.animate().alpha(0f).setDuration(200).start()
        binding.bottomSheetLayout.animate()
            .translationY(ScreenUtils.dpToPx(260f).toFloat())
            .setDuration(200)
            .start()
    }

    private fun showChrome() {
        binding.layerBlack.animate().alpha(1f).setDuration(200).start()
        binding.bottomSheetLayout.animate().translationY(0f).setDuration(200).start()
    }

    /**
     * Used in the first render pass to look up the four views of a freshly inflated row; it is
     * never bound to a RecyclerView adapter.
     */
    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.iv_img_item)
        val textView: TextView = itemView.findViewById(R.id.tv_line)
        val rootLayout: View = itemView.findViewById(R.id.root_layout)
        val imageLayout: View = itemView.findViewById(R.id.layout_img)
    }


    /**
     * Back closes an open style panel before it finishes the activity.
     */
    override fun onBackPressed() {
        if (isContentVisible) {
            hidePreviewChrome()
        } else {
            super.onBackPressed()
        }
    }

    // region IStyleChange
    override fun onFontChange(config: PreviewConfig) {

    }

    /**
     * Reloads and re-parses the note so text changes from title handling are applied again, then
     * builds the rows again.
     */
    override fun onAutoTitleChange(config: PreviewConfig) {

        this.previewConfig = config
        // Starting again from the intent extra undoes the earlier title removal, so turning auto
        // title off brings the title back into the body.
        content = intent.getStringExtra("content") ?: ""
        if (noteId != null) {
            try {
                val activeNote = NoteDao.getActiveNote(noteId!!)
                content = activeNote.detail
            } catch (e: Exception) {
                content = ""
            }

        }

        content = StringUtils.stripTrailingNewline(content)
        val title = NoteUtils.getTitle(content)
        val tvTitle = binding.tvTitle
        if (config.isAutoTitle && !NoteUtils.isBlank(title) && "No title" != title) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
            if (content.trim().startsWith("<image w=")) {
                tvTitle.visibility = View.GONE
            } else {
                val rest = StringUtils.stripLeadingNewlines(content.substring(title.length))
                if (StringUtils.isBlank(rest)) {
                    tvTitle.visibility = View.GONE
                } else {
                    content = rest
                }
            }
        } else {
            tvTitle.visibility = View.GONE
        }


        // Clearing both the list and the container's children sends renderPreview down its
        // first-pass branch, so rows are rebuilt to match the new parse.
        noteViews.clear()
        noteViews.addAll(NoteUtils.parseNoteViews(content))
        binding.listContainer.removeAllViews()

        renderPreview()
        generateScreenshotName()
    }

    override fun onBorderChange(config: PreviewConfig) {
        // The tint is derived from previewConfig's text colour with reduced alpha and multiplied
        // into the border drawable. Without a border, a transparent drawable replaces it.
        if (config.hasBorder()) {
            previewBg.mutate().setColorFilter(
                ColorUtils.withAlpha(
                    previewConfig.textColor,
                    0x30000000
                ), PorterDuff.Mode.MULTIPLY
            )
            ViewUtils.setBackground(binding.layoutBorder, previewBg)
        } else {
            ViewUtils.setBackground(binding.layoutBorder, ColorDrawable(Color.TRANSPARENT))
        }
        generateScreenshotName()
    }

    /**
     * Alignment, text size, line height and decoration all follow the same sequence: store the
     * config, redraw, then rename so the next save writes a fresh image.
     */
    override fun onAlignmentChange(config: PreviewConfig) {
        this.previewConfig = config
        renderPreview()
        generateScreenshotName()
    }

    override fun onTextSizeChange(config: PreviewConfig) {
        this.previewConfig = config
        renderPreview()
        generateScreenshotName()
    }

    /**
     * Only the script text, the saved config and the picture's name change here; the background
     * is redrawn by renderPreview.
     */
    override fun onScriptChange(config: PreviewConfig) {
        binding.tvScript.text = config.noteScript
        // The passed config is saved directly because this callback does not replace previewConfig
        // or redraw the rows.
        ConfigUtils.savePreviewConfig(config)
        generateScreenshotName()
    }

    override fun onLineHeightChange(config: PreviewConfig) {
        this.previewConfig = config
        renderPreview()
        generateScreenshotName()
    }

    override fun onDecorationChange(config: PreviewConfig) {
        this.previewConfig = config
        renderPreview()
        generateScreenshotName()
    }

    override fun onTopCloseChange(visible: Boolean) {
        super.onTopCloseChange(visible)
    }
    // endregion IStyleChange

    private fun showChooseFragments() {
        // All three fragments are added to the same container, so the later hide and show calls
        // only switch visibility and never add a fragment again.
        supportFragmentManager.beginTransaction()
            .add(R.id.bottom_sheet_layout, dialogFragment)
            .add(R.id.bottom_sheet_layout, fontChooseFragment)
            .add(R.id.bottom_sheet_layout, colorChooseFragment)
            .hide(fontChooseFragment)
            .hide(colorChooseFragment)
            .show(dialogFragment)
            .commit()
    }

    /**
     * Seeds the chooser with the current font path before showing it in place of the other two
     * fragments.
     */
    @Subscribe
    fun showFontChooseDialog(event: ShowFontChooseDialogEvent) {
        fontChooseFragment.setFontPathValue(previewConfig.fontPath)
        supportFragmentManager.beginTransaction()
            .hide(dialogFragment)
            .hide(colorChooseFragment)
            .show(fontChooseFragment)
            .commit()
    }

    @Subscribe
    fun showColorChooseDialog(event: ShowColorChooseDialogEvent) {
        // Seeds the chooser with the current background colour, so it opens on the active choice.
        colorChooseFragment.setSelectedColor(previewConfig.bgColor)
        supportFragmentManager.beginTransaction()
            .hide(fontChooseFragment)
            .hide(dialogFragment)
            .show(colorChooseFragment)
            .commit()
    }

    @Subscribe
    fun changeFont(event: ChooseFontEvent) {
        // A null font clears fontPath, which makes renderPreview fall back to the default
        // typeface.
        if (event.font == null) {
            previewConfig.fontPath = ""
        } else {
            previewConfig.fontPath = event.font!!.localPath
        }
        applyConfig(previewConfig)
    }

    /**
     * Public entry point that stores the config, redraws the preview and renames the picture.
     */
    fun applyConfig(config: PreviewConfig) {
        this.previewConfig = config
        renderPreview()
        generateScreenshotName()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
