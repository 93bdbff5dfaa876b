/*
 * Shows a note as a full-screen styled preview that can be saved as an image, shared, copied or
 * opened for editing. onCreate loads the note text, either from the intent or from NoteDao when a
 * note id is given. It then renders the text in one of two ways: as a list of text and image rows,
 * or through an inflated MarkdownPreviewView. A bottom sheet holds three fragments, of which only
 * one is shown at a time; the sheet fragments and EventBus events call back into the IStyleChange
 * methods. Each of those methods replaces previewConfig, re-renders, persists the config and picks
 * a new screenshot file name. Screenshots are written to the public picture path under
 * screenPictureName and are reused while that name stays the same.
 */
package xyz.bribeto.note.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.mad.minimalnote.R

import io.reactivex.Observable

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import xyz.bribeto.note.databinding.ActivityFullPreviewBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.ChooseFontEvent
import xyz.bribeto.note.event.ShowColorChooseDialogEvent
import xyz.bribeto.note.event.ShowFontChooseDialogEvent
import xyz.bribeto.note.event.ToEditEvent
import xyz.bribeto.note.extentions.hide
import xyz.bribeto.note.extentions.loadImageResized
import xyz.bribeto.note.extentions.setNavBarColor
import xyz.bribeto.note.extentions.setTint
import xyz.bribeto.note.extentions.show
import xyz.bribeto.note.extentions.toPx
import xyz.bribeto.note.extentions.toPxFloat
import xyz.bribeto.note.model.NoteView
import xyz.bribeto.note.model.PreviewConfig
import xyz.bribeto.note.ui.adapter.NoteImageViewViewProvider
import xyz.bribeto.note.ui.fragment.ColorChooseFragment
import xyz.bribeto.note.ui.fragment.FontChooseFragment
import xyz.bribeto.note.ui.fragment.StyleBottomSheetDialogFragment
import xyz.bribeto.note.ui.markdown.MarkdownPreviewView
import xyz.bribeto.note.ui.widget.StatusBarView
import xyz.bribeto.note.ui.widget.gallery.HGallery
import xyz.bribeto.note.ui.widget.gallery.HImageLoader
import xyz.bribeto.note.util.ClipboardUtils
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.ConfigUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.OSUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.ShareHelper
import xyz.bribeto.note.util.StringUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils
import xyz.bribeto.note.util.ViewUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

class FullPreviewActivity : AppCompatActivity(), IStyleChange {

    /**
     * Set only from the "note_id" extra; when non-null the note body is read from NoteDao and the
     * edit icon is shown.
     */
    private var noteId: String? = null
    /**
     * Built by generateScreenName as "Note_<millis>.jpg"; changing it stops ensureScreenshot from
     * reusing a file taken before the latest style change.
     */
    private lateinit var screenPictureName: String
    /**
     * Current style settings; replaced by every style callback and written back through
     * ConfigUtils.savePreviewConfig.
     */
    private lateinit var previewConfig: PreviewConfig
    /**
     * Border frame drawable; onBorderChange mutates it before tinting so the color filter stays on
     * this instance.
     */
    private lateinit var previewBg: Drawable
    private lateinit var imageLoader: HImageLoader
    /**
     * The three sheet fragments share R.id.bottom_sheet_layout, and the fragment transactions in
     * this class keep exactly one of them visible.
     */
    private lateinit var dialogFragment: StyleBottomSheetDialogFragment
    private lateinit var fontChooseFragment: FontChooseFragment
    private lateinit var colorChooseFragment: ColorChooseFragment

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var progressDialog: Dialog? = null

    /**
     * Non-null only in markdown mode, after the view stub is inflated in onCreate.
     */
    private var markdownPreview: MarkdownPreviewView? = null
    private var isMarkdown = false
    /**
     * Parsed rows for the non-markdown list; kept index-aligned with the children of
     * binding.listContainer.
     */
    private val noteViews = ArrayList<NoteView>()
    /**
     * Text being previewed; in list mode the title line may have been cut off it, and onCopyClick
     * copies this value.
     */
    private var content = ""
    private val binding by lazy { ActivityFullPreviewBinding.inflate(layoutInflater) }

    private fun isBottomSheetExpanded(): Boolean =
        bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    private fun collapseBottomSheet() {
        // Hides the sheet rather than collapsing it; the callback in onCreate also maps any
        // collapse to this hidden state.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Ensure we have a screenshot saved at the public picture path, run the optional [then] callback
     * with the file path (or null on failure). If the file already exists, callback is invoked immediately.
     */
    private fun ensureScreenshot(then: ((String?) -> Unit)?) {
        val file = File(FileUtils.getPublicPicturePath(screenPictureName))
        if (!file.exists()) {
            progressDialog = DialogUtils.showProgressDialog(this)
            val observable: Observable<File> = FileUtils.saveViewAsync(binding.layoutPreview, FileUtils.getPublicPicturePath(screenPictureName))
                    .doFinally { dismissProgress() }
            observable.subscribe(
                    { savedFile ->
                        if (savedFile.exists()) {
                            then?.invoke(savedFile.absolutePath)
                        } else {
                            then?.invoke(null)
                        }
                    },
                    { e ->
                        then?.invoke(null)
                        Snackbar.make(binding.rootCoordinator, getString(R.string.save_fail) + e.message, Snackbar.LENGTH_SHORT).show()
                    })
        } else {
            then?.invoke(file.absolutePath)
        }
    }

    private fun addSheetFragments() {
        // Adds all three fragments in one transaction and leaves only the style fragment visible,
        // so that the hide/show swaps elsewhere find them attached.
        supportFragmentManager.beginTransaction()
                .add(R.id.bottom_sheet_layout, dialogFragment)
                .add(R.id.bottom_sheet_layout, fontChooseFragment)
                .add(R.id.bottom_sheet_layout, colorChooseFragment)
                .hide(fontChooseFragment)
                .hide(colorChooseFragment)
                .show(dialogFragment)
                .commit()
    }

    private fun applyMarkdownTypeface(typeface: Typeface) {
        renderMarkdown()
    }

    /**
     * Two modes: if the container is empty, one row per NoteView is inflated and fully set up,
     * text or image; otherwise the existing rows are restyled in place by index. The restyle path
     * changes only text style, image padding and image height; it does not reload images or add or
     * remove rows. When noteViews itself changes, the caller must empty the container first, as
     * onAutoTitleChange does.
     */
    private fun renderNoteList(typeface: Typeface) {
        val container = binding.listContainer

        if (container.childCount <= 0) {
            val count = noteViews.size
            for (i in 0 until count) {
                val view = View.inflate(this@FullPreviewActivity, R.layout.item_list_preview, null)
                val holder = PreviewHolder(view)

                val noteView = noteViews[i]
                // type 0 is a text line, anything else is an image
                if (noteView.type == 0) {
                    // Text rows are styled one by one from previewConfig; the typeface set is
                    // wrapped so a failure leaves the row with its default font.
                    holder.textView.gravity = previewConfig.align
                    holder.textView.visibility = View.VISIBLE
                    holder.textView.setTextColor(previewConfig.textColor)
                    try {
                        holder.textView.setTypeface(typeface)
                    } catch (ignored: Exception) {
                    }

                    holder.textView.setLineSpacing(0f, previewConfig.lineHeight)
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewConfig.textSize.toFloat())

                    holder.layoutImg.visibility = View.GONE
                    holder.textView.text = noteView.content
                } else {
                    holder.textView.visibility = View.GONE
                    holder.layoutImg.visibility = View.VISIBLE
                    // Vertical gap around an image scales with text size and line height, e.g.
                    // textSize 16 and lineHeight 1.5 give 16 × 0.7 = 11.2 dp on each side.
                    val space = ScreenUtils.dpToPx(previewConfig.textSize * (previewConfig.lineHeight - 0.8f))
                    holder.layoutImg.setPadding(0, space, 0, space)
                    // Images may use the screen width less 64 dp.
                    val maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(64f)
                    NoteImageViewViewProvider.resizeImageViews(1, noteView.width, noteView.height, maxWidth, holder.imageView, holder.layoutImg)
                    // A URL name is loaded directly; any other name is first resolved to a local
                    // image path.
                    holder.imageView.loadImageResized(if (StringUtils.isUrl(noteView.name)) noteView.name else FileUtils.resolveImagePath(noteView.name), 2.toPx())
                }
                container.addView(holder.rootView)
            }
        } else {
            val count = container.childCount
            for (i in 0 until count) {
                // Stops at the shorter of the rows and the parsed views, so extra rows are left
                // untouched.
                if (i >= noteViews.size) break
                val noteView = noteViews[i]
                if (noteView.type == 0) {
                    val textView = container.getChildAt(i).findViewById<TextView>(R.id.tv_line)
                    textView.text = noteView.content
                    textView.setLineSpacing(0f, previewConfig.lineHeight)
                    textView.gravity = previewConfig.align
                    textView.setLineSpacing(0f, previewConfig.lineHeight)
                    textView.setTextColor(previewConfig.textColor)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewConfig.textSize.toFloat())
                    try {
                        textView.setTypeface(typeface)
                    } catch (ignored: Exception) {
                    }
                } else {
                    val layoutImg = container.getChildAt(i).findViewById<View>(R.id.layout_img)
                    val imageView = container.getChildAt(i).findViewById<ImageView>(R.id.iv_img_item)
                    val space = ScreenUtils.dpToPx(previewConfig.textSize * (previewConfig.lineHeight - 0.8f))
                    layoutImg.setPadding(0, space, 0, space)
                    val maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(64f)
                    // Only the height is set here, scaled from the image's width/height to
                    // maxWidth, while the first pass sizes both through resizeImageViews.
                    val height = FileUtils.proportionalSize(noteView.height, noteView.width, maxWidth)
                    imageView.layoutParams.height = height
                }
            }
        }
    }

    /**
     * Repaints colors, resolves the typeface, styles title and script, saves the config, and then
     * renders either markdown or the list. Every IStyleChange path in list mode ends here.
     */
    private fun refreshPreview() {
        applyColors()

        var typeface = Typeface.DEFAULT
        val titleTextView = binding.tvTitle
        val scriptTextView = binding.tvScript

        try {
            // Falls back to Typeface.DEFAULT when the path is empty or the file is missing; an
            // empty path is how changeFont clears a font choice.
            if (!StringUtils.isEmpty(previewConfig.fontPath) && File(previewConfig.fontPath).exists()) {
                typeface = Typeface.createFromFile(previewConfig.fontPath)
            }
            // The title is 1.33 times the body size, e.g. 18 sp body gives a 23.94 sp title.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewConfig.textSize * 1.33f)
            titleTextView.setTextColor(previewConfig.textColor)
            titleTextView.gravity = previewConfig.align
            titleTextView.setTypeface(typeface)
        } catch (ignored: Exception) {
        }

        try {
            scriptTextView.setTypeface(typeface)
        } catch (ignored: Exception) {
        }

        ConfigUtils.savePreviewConfig(previewConfig)

        if (isMarkdown) {
            applyMarkdownTypeface(typeface)
        } else {
            renderNoteList(typeface)
        }
    }

    private fun onShareImageClick() {
        // Shares only when a non-blank path came back, so a failed save just leaves the snackbar
        // from ensureScreenshot.
        ensureScreenshot { path -> if (!path.isNullOrBlank()) shareImage(path) }
    }

    private fun onCopyClick(button: View) {
        ClipboardUtils.copyToClipboard(button.context, content)
        ToastUtils.showShort(getString(R.string.tip_content_copied))
    }

    private fun onShareQqClick() {
        // The path handed to ShareHelper here may be null if the screenshot failed.
        ensureScreenshot { path -> ShareHelper.shareToQq(this, path) }
    }

    private fun onShareWeiboClick() {
        ensureScreenshot { path -> ShareHelper.shareToWeibo(this, path) }
    }

    private fun onShareWxClick() {
        ensureScreenshot { path -> ShareHelper.shareToWechat(this, path) }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onContentClick() {
        toggleBottomSheet()
    }

    private fun onEditClick() {
        // The note id is posted before leaving, so a subscriber can open the editor once this
        // screen closes.
        EventBusWrapper.post(ToEditEvent(noteId))
        onBackPressed()
    }

    private fun onWebViewClick() {
        toggleBottomSheet()
    }

    /**
     * When the picture already exists, an immediate snackbar offers to open it; in both cases the
     * preview is then saved again to the same path, and a second snackbar reports the result.
     */
    private fun onSaveClick(coordinatorLayout: CoordinatorLayout, layoutPreview: LinearLayout, view: View) {
        // If file already exists, offer immediate gallery action in snackbar
        val picPath = FileUtils.getPublicPicturePath(screenPictureName)
        val file = File(picPath)
        if (file.exists()) {
            Snackbar.make(coordinatorLayout, R.string.save_success, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.gallery) { openGallery(picPath, layoutPreview) }
                    .show()
        }

        // Show progress dialog while saving
        progressDialog = DialogUtils.showProgressDialog(this)
        val observable: Observable<File> = FileUtils.saveViewAsync(layoutPreview, FileUtils.getPublicPicturePath(screenPictureName))
                .doFinally { dismissProgress() }

        observable.subscribe(
                { savedFile -> showSaveSuccess(coordinatorLayout, layoutPreview, savedFile) },
                { e -> showSaveError(coordinatorLayout, e) })
    }

    private fun openGallery(picPath: String, layoutPreview: LinearLayout) {
        layoutPreview.context.startActivity(IntentUtils.openImageIntent(picPath))
    }

    private fun showSaveSuccess(coordinatorLayout: CoordinatorLayout, layoutPreview: LinearLayout, savedFile: File) {
        Snackbar.make(coordinatorLayout, R.string.save_success, Snackbar.LENGTH_SHORT)
                .setAction(R.string.gallery) { openSavedImage(savedFile, layoutPreview) }
                .show()
    }

    private fun openSavedImage(savedFile: File, layoutPreview: LinearLayout) {
        layoutPreview.context.startActivity(IntentUtils.openImageIntent(savedFile.absolutePath))
    }

    private fun showSaveError(coordinatorLayout: CoordinatorLayout, e: Throwable) {
        Snackbar.make(coordinatorLayout, getString(R.string.save_fail) + e.message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Paints every surface from previewConfig.bgColor and textColor, including the system bars,
     * the icons, the share buttons and all three sheet fragments. It relies on all three fragment
     * fields being initialized, so onCreate creates them before its first refreshPreview.
     */
    private fun applyColors() {
        val bgColor = previewConfig.bgColor

        applyStatusBarStyle(bgColor)
        applyNavigationBarStyle(bgColor)

        val coordinatorLayout = binding.rootCoordinator
        val statusBar = binding.includeStatusbar.statusBar
        val previewContainer = binding.layoutPreview
        val bottomSheetLayout = binding.layoutBottom
        val moreIcon = binding.icMore
        val editIcon = binding.icEdit
        val shareLayout = binding.layoutShareButtons
        val script = binding.tvScript
        val title = binding.tvTitle

        coordinatorLayout.setBackgroundColor(bgColor)
        // Status bar keeps the background color but with a fixed alpha in place of its own.
        statusBar.setBackgroundColor(ColorUtils.withAlpha(bgColor, 0xF1000000.toInt()))
        previewContainer.setBackgroundColor(bgColor)

        val moreDrawable = VectorDrawableUtils.getDrawable(R.drawable.ic_circle_close)
        moreIcon.setImageDrawable(DrawableUtils.tintDrawable(moreDrawable, previewConfig.textColor))
        // The edit icon is tinted only while visible; onCreate hides it when there is no note id.
        if (editIcon.visibility == View.VISIBLE) {
            val editDrawable = VectorDrawableUtils.getDrawable(R.drawable.ic_preview_edit)
            editIcon.setImageDrawable(DrawableUtils.tintDrawable(editDrawable, previewConfig.textColor))
        }

        val bg = GradientDrawable()
        bg.setColor(bgColor)
        val radius = 8.toPxFloat()
        // GradientDrawable radii run in x/y pairs from the top-left corner clockwise, so only the
        // two top corners are rounded.
        bg.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        bottomSheetLayout.background = bg

        // Re-tints the border from the current text color; as a side effect this also generates a
        // new screenshot name.
        onBorderChange(previewConfig)
        script.text = previewConfig.noteScript
        // The script line uses the text color with a fixed alpha, so it reads fainter than the
        // body.
        script.setTextColor(ColorUtils.withAlpha(previewConfig.textColor, 0x60000000))
        title.setTextColor(previewConfig.textColor)

        shareLayout.setTint(previewConfig.textColor)

        dialogFragment.setPreviewBackground(bgColor, previewConfig.textColor)
        fontChooseFragment.applyColors(bgColor, previewConfig.textColor)
        colorChooseFragment.applyColors(bgColor, previewConfig.textColor)
    }

    /**
     * Generate a name for the image to be saved.
     */
    private fun generateScreenName() {
        // Millisecond time keeps names distinct between style changes, so each change leads to a
        // fresh screenshot on the next save or share.
        this.screenPictureName = "Note_%s.jpg".format(System.currentTimeMillis())
    }

    /**
     * Returns at once when no markdown view exists, which makes it a no-op in list mode even
     * though onFontChange always calls it.
     */
    private fun renderMarkdown() {
        val preview = markdownPreview ?: return
        var mustShowTitle = false
        val firstLineTitle = NoteUtils.getTitle(content)
        // With auto title on, a first line that is neither blank nor already starting with "#"
        // becomes a heading, e.g. "Shopping\n- milk" renders as "# Shopping\n- milk".
        if (previewConfig.isAutoTitle) {
            if (!firstLineTitle.startsWith("#") && !NoteUtils.isBlank(firstLineTitle)) {
                mustShowTitle = true
            }
        }

        val markdown = if (mustShowTitle) {
            String.format("# %s", content)
        } else {
            content
        }

        // Parsing waits for the loading-finish listener, and only then are alignment and the
        // scroll positions reset to the top.
        preview.renderPreview(previewConfig)
        preview.setOnLoadingFinishListener {
            preview.parseMarkdown(markdown, true)
            preview.setTextAlign(previewConfig.align)
            binding.scrollView.scrollTo(0, 0)
            preview.scrollTo(0, 0)
            preview.webView?.scrollTo(0, 0)
        }

        preview.setContentListener {
        }
    }

    /**
     * A light background sets the light-status-bar flag for dark icons, and a dark one clears it;
     * the or/and with the current flags leaves all other bits as they were.
     */
    private fun applyStatusBarStyle(bgColor: Int) {
        val decorView = window.decorView
        val option = decorView.systemUiVisibility
        if (!ColorUtils.isDarkColor(bgColor)) {
            window.decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    private fun applyNavigationBarStyle(bgColor: Int) {
        // Same rule as the status bar, applied to the navigation bar's color and its light flag.
        window.setNavBarColor(bgColor)
        val decorView = window.decorView
        val option = decorView.systemUiVisibility
        if (!ColorUtils.isDarkColor(bgColor)) {
            window.decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            window.decorView.systemUiVisibility = option and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    private fun shareImage(path: String?) {
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showShort("file not exits")
            return
        }
        // Wraps the share intent in a chooser so the user picks the target app.
        startActivity(Intent.createChooser(IntentUtils.shareImageIntent(path), "Share Image"))
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the slide animation used by the start methods in the companion
        // object.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun toggleBottomSheet() {
        if (isBottomSheetExpanded()) {
            collapseBottomSheet()
        } else {
            expandBottomSheet()
            // On opening, the sheet always returns to the style fragment with refreshed values,
            // even if it was closed while the font or color fragment was showing.
            supportFragmentManager.beginTransaction()
                    .hide(fontChooseFragment)
                    .hide(colorChooseFragment)
                    .show(dialogFragment)
                    .commit()
            dialogFragment.refreshStyle(previewConfig)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open sheet and only leaves the activity when the sheet is not
        // expanded.
        if (isBottomSheetExpanded()) {
            collapseBottomSheet()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen before super.onCreate so that it applies to the views inflated
        // afterwards.
        if (OSUtils.isDarkMode(this)) {
            setTheme(R.style.AppTheme_Night)
        } else {
            setTheme(ColorUtils.getThemeStyleId())
        }
        super.onCreate(savedInstanceState)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lays content out under a transparent status bar; the padding and margins set below add
        // the status bar height back.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        setContentView(binding.root)

        // Registered here and unregistered in onDestroy; the @Subscribe methods below drive the
        // font and color fragments.
        EventBus.getDefault().register(this@FullPreviewActivity)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.layoutBottom)
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A collapsed sheet is pushed on to hidden and reset to the style fragment, so the
                // sheet only rests expanded or hidden.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    collapseBottomSheet()
                    supportFragmentManager.beginTransaction()
                            .hide(fontChooseFragment)
                            .hide(colorChooseFragment)
                            .show(dialogFragment)
                            .commit()
                    dialogFragment.refreshStyle(previewConfig)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 when hidden up through 0, so the dim layer fades in as
                // the sheet rises, e.g. -0.5 gives alpha 0.5.
                binding.layerBlack.alpha = 1 + slideOffset
            }
        })

        val saveLayout = binding.layoutSave
        val otherLayout = binding.layoutOther
        val copyLayout = binding.layoutCopy
        val qqLayout = binding.layoutQq
        val weiboLayout = binding.layoutWeibo
        val wxLayout = binding.layoutWx
        val previewLayout = binding.layoutPreview
        val coordinatorLayout = binding.rootCoordinator
        val titleView = binding.tvTitle
        val listContainer = binding.listContainer
        val moreImage = binding.icMore
        val editImg = binding.icEdit

        // Starts with the sheet hidden, so the first tap on the preview expands it.
        collapseBottomSheet()

        // Listeners
        saveLayout.setOnClickListener { onSaveClick(coordinatorLayout, previewLayout, it) }
        otherLayout.setOnClickListener { onShareImageClick() }
        copyLayout.setOnClickListener { onCopyClick(it) }
        qqLayout.setOnClickListener { onShareQqClick() }
        weiboLayout.setOnClickListener { onShareWeiboClick() }
        wxLayout.setOnClickListener { onShareWxClick() }
        val topOpts = binding.layoutTopOpts
        (topOpts.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = StatusBarView.getStatusBarHeight() + 22.toPx()
        }
        moreImage.setOnClickListener { onBackClick() }
        previewLayout.setPadding(previewLayout.paddingLeft, OSUtils.getStatusBarHeight() + 4.toPx(), previewLayout.paddingRight, previewLayout.paddingBottom)
        previewLayout.setOnClickListener { onContentClick() }

        setTitle(getString(R.string.previewTitle))
        previewBg = ContextCompat.getDrawable(this, R.drawable.preview_bg_2)!!
        // The config must be loaded before the color fragment is created, since that fragment
        // takes the starting bgColor.
        previewConfig = ConfigUtils.getPreviewConfig(this)
        imageLoader = HGallery.getLoader(this)

        dialogFragment = StyleBottomSheetDialogFragment.newInstance()
        fontChooseFragment = FontChooseFragment.newInstance()
        colorChooseFragment = ColorChooseFragment.newInstance(previewConfig.bgColor)

        noteId = intent.getStringExtra("note_id")
        content = intent.getStringExtra("content") ?: ""
        isMarkdown = intent.getBooleanExtra("is_markdown", false)

        // A note id takes priority over the "content" extra; if the lookup throws, the preview is
        // empty.
        if (noteId != null) {
            try {
                content = NoteDao.getActiveNote(noteId!!).detail
            } catch (e: Exception) {
                content = ""
            }
        }

        content = StringUtils.stripTrailingNewline(content)
        val title = NoteUtils.getTitle(content)

        if (!isMarkdown) {
            val emptyTitle = NoteUtils.isBlank(title)
            // The title view is hidden when auto title is off, the title is blank, or it equals
            // "No title". A blank title also moves the top buttons up 24 dp, which the title line
            // would have used.
            if (!previewConfig.isAutoTitle || emptyTitle || "No title" == title) {
                titleView.visibility = View.GONE
                if (emptyTitle) {
                    (topOpts.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin -= 24.toPx() }
                }
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = title
                // Content that starts with an image tag hides the title and keeps the full text as
                // the body.
                if (content.trim().startsWith("<image w=")) {
                    titleView.visibility = View.GONE
                } else {
                    // The title is cut from the front of content, which assumes NoteUtils.getTitle
                    // returns a prefix of it. If nothing but blank text remains, the title view is
                    // hidden and the full text stays as the body, so the line is not dropped.
                    var mainContent = content.substring(title.length)
                    mainContent = StringUtils.stripLeadingNewlines(mainContent)
                    if (StringUtils.isBlank(mainContent)) {
                        titleView.visibility = View.GONE
                    } else {
                        content = mainContent
                    }
                }
            }
            noteViews.addAll(NoteUtils.parseNoteViews(content))
        }

        // Editing needs a stored note, so content passed in only as text gets no edit icon.
        if (!noteId.isNullOrEmpty()) {
            editImg.show()
            editImg.setOnClickListener { onEditClick() }
        } else {
            editImg.hide()
        }

        // Needs a name before any save or share, and the fragments must be added before
        // refreshPreview calls into them through applyColors.
        generateScreenName()
        addSheetFragments()

        if (isMarkdown) {
            // The markdown view is inflated from a stub only in markdown mode; the list and the
            // separate title view are then hidden, since the markdown itself may carry the
            // heading.
            FileUtils.copyMarkedCss()
            markdownPreview = binding.markdownStub.inflate() as? MarkdownPreviewView
            markdownPreview?.setWebViewOnClickListener { onWebViewClick() }
            listContainer.hide()
            titleView.hide()
        } else {
            listContainer.show()
        }

        refreshPreview()

        // Apply colors when dialogFragment starts
        dialogFragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onDialogStart() { applyColors() }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@FullPreviewActivity)
    }

    @Subscribe
    fun showColorChooseDialog(event: ShowColorChooseDialogEvent) {
        // Pre-selects the current background before the color fragment is swapped in over the
        // other two.
        colorChooseFragment.setSelectedColor(previewConfig.bgColor)
        supportFragmentManager.beginTransaction()
                .hide(fontChooseFragment)
                .hide(dialogFragment)
                .show(colorChooseFragment)
                .commit()
    }

    @Subscribe
    fun showFontChooseDialog(event: ShowFontChooseDialogEvent) {
        // Passes the current font path so the font list can mark it, then swaps the font fragment
        // in and matches its colors to the preview.
        fontChooseFragment.setFontPathValue(previewConfig.fontPath)
        supportFragmentManager.beginTransaction()
                .hide(dialogFragment)
                .hide(colorChooseFragment)
                .show(fontChooseFragment)
                .commit()
        fontChooseFragment.applyColors(previewConfig.bgColor, previewConfig.textColor)
    }

    /**
     * 更换字体
     */
    @Subscribe
    fun changeFont(event: ChooseFontEvent) {
        // A null font clears the path, which refreshPreview turns into Typeface.DEFAULT.
        val font = event.font
        if (font == null) {
            previewConfig.fontPath = ""
        } else {
            previewConfig.fontPath = event.font.localPath
        }
        onFontChanged(previewConfig)
    }

    override fun onTextSizeChange(config: PreviewConfig) {
        previewConfig = config
        // Markdown mode re-renders and saves directly, since refreshPreview would also repaint the
        // list; list mode saves inside refreshPreview.
        if (isMarkdown) {
            renderMarkdown()
            ConfigUtils.savePreviewConfig(previewConfig)
        } else {
            refreshPreview()
        }
        generateScreenName()
    }

    override fun onFontChange(config: PreviewConfig) {
        previewConfig = config
        // renderMarkdown does nothing in list mode, so here only markdown is re-rendered;
        // list-mode font changes arrive through onFontChanged.
        renderMarkdown()
        generateScreenName()
        ConfigUtils.savePreviewConfig(previewConfig)
    }

    override fun onAutoTitleChange(config: PreviewConfig) {
        previewConfig = config
        // Reloads the original text from the intent or NoteDao, because content may already have
        // lost its title line, and then repeats the title rules from onCreate with the new
        // setting.
        content = this@FullPreviewActivity.intent.getStringExtra("content") ?: ""
        if (noteId != null) {
            try {
                content = NoteDao.getActiveNote(noteId!!).detail
            } catch (e: Exception) {
                content = ""
            }
        }
        content = StringUtils.stripTrailingNewline(content)
        val title = NoteUtils.getTitle(content)
        if (isMarkdown) {
            renderMarkdown()
        } else {
            val titleView = binding.tvTitle
            if (!config.isAutoTitle || NoteUtils.isBlank(title) || "No title" == title) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = title
                if (content.trim().startsWith("<image w=")) {
                    titleView.visibility = View.GONE
                } else {
                    var mainContent = content.substring(title.length)
                    mainContent = StringUtils.stripLeadingNewlines(mainContent)
                    if (StringUtils.isBlank(mainContent)) {
                        titleView.visibility = View.GONE
                    } else {
                        content = mainContent
                    }
                }
            }
            // The rows are removed too, so renderNoteList builds them again from the new list.
            noteViews.clear()
            noteViews.addAll(NoteUtils.parseNoteViews(content))
            binding.listContainer.removeAllViews()
            refreshPreview()
        }
        generateScreenName()
    }

    override fun onTopCloseChange(visible: Boolean) {
        // Only the close icon's visibility is tied to this setting.
        super.onTopCloseChange(visible)
        val moreImage = binding.icMore
        if (visible) {
            moreImage.visibility = View.VISIBLE
        } else {
            moreImage.visibility = View.GONE
        }
    }

    override fun onBorderChange(config: PreviewConfig) {
        if (config.hasBorder()) {
            // mutate keeps the color filter on this activity's copy of the drawable; the filter
            // multiplies the frame with the text color at a fixed alpha.
            val drawable = previewBg.mutate()
            drawable.setColorFilter(
                    ColorUtils.withAlpha(previewConfig.textColor, 0x30000000), PorterDuff.Mode.MULTIPLY)
            ViewUtils.setBackground(binding.layoutBorder, previewBg)
        } else {
            ViewUtils.setBackground(binding.layoutBorder, ColorDrawable(Color.TRANSPARENT))
        }
        generateScreenName()
    }

    override fun onAlignmentChange(config: PreviewConfig) {
        previewConfig = config
        if (isMarkdown) {
            // Markdown only needs its alignment updated in place, with no re-render.
            markdownPreview?.setTextAlign(previewConfig.align)
            ConfigUtils.savePreviewConfig(previewConfig)
        } else {
            refreshPreview()
        }
        generateScreenName()
    }

    override fun onScriptChange(config: PreviewConfig) {
        // Updates just the script line and saves the given config; the later applyColors calls
        // take the script from previewConfig.
        binding.tvScript.text = config.noteScript
        ConfigUtils.savePreviewConfig(config)
        generateScreenName()
    }

    override fun onLineHeightChange(config: PreviewConfig) {
        previewConfig = config
        if (isMarkdown) {
            renderMarkdown()
            ConfigUtils.savePreviewConfig(previewConfig)
        } else {
            refreshPreview()
        }
        generateScreenName()
    }

    override fun onDecorationChange(config: PreviewConfig) {
        previewConfig = config
        if (isMarkdown) {
            // Markdown gets the new colors pushed into its view, and applyColors repaints
            // everything around it.
            markdownPreview?.setBgColor(previewConfig.bgColor)
            markdownPreview?.setFontColor(previewConfig.textColor)
            applyColors()
            ConfigUtils.savePreviewConfig(previewConfig)
        } else {
            refreshPreview()
        }
        generateScreenName()
    }

    /**
     * Entry point for changeFont; refreshPreview resolves the new font path into a typeface for
     * the list, the title and the script.
     */
    fun onFontChanged(config: PreviewConfig) {
        previewConfig = config
        refreshPreview()
        generateScreenName()
    }

    /**
     * Only holds view references for rows added straight into listContainer; no RecyclerView
     * adapter uses it here.
     */
    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_img_item)
        val textView: TextView = itemView.findViewById(R.id.tv_line)
        val rootView: View = itemView.findViewById(R.id.root_layout)
        val layoutImg: View = itemView.findViewById(R.id.layout_img)
    }

    companion object {

        /**
         * Opens the preview for text that is not stored, so onCreate will hide the edit icon.
         */
        fun startWithContent(context: Context?, noteContent: String, isMarkdown: Boolean) {
            val intent = Intent(context, FullPreviewActivity::class.java)
            intent.putExtra("content", noteContent)
            intent.putExtra("is_markdown", isMarkdown)
            context?.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fun startWithNoteId(context: Context?, noteId: String?, isMarkdown: Boolean) {
            // Without an id there is nothing to load, so the call does nothing.
            if (noteId.isNullOrEmpty()) return
            val intent = Intent(context, FullPreviewActivity::class.java)
            intent.putExtra("note_id", noteId)
            intent.putExtra("is_markdown", isMarkdown)
            context?.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
