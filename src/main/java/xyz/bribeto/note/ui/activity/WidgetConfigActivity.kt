/*
 * Lets the user style the home screen note widget against a live preview of colors, corner radius
 * and list padding. All of these values live in one WidgetConfig; every edit writes into it and
 * then calls updateViews to redraw the preview. Colors come back from ColorChooserDialog through
 * onColorChooserResult, matched on request code, while radius and margins come from slider
 * dialogs. The preview list is filled off the main thread. Saving persists the config through
 * WidgetHelper, broadcasts an update intent and closes the screen, while reset only restores
 * defaults in memory.
 */
package xyz.bribeto.note.ui.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.google.android.material.chip.utiLs.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.mm2d.color.chooser.ColorChooserDialog

import com.mad.minimalnote.R

import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.ActivityWidgetConfigBinding
import xyz.bribeto.note.databinding.ItemListWidgetBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.extentions.setTint
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DialogHelper
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.PrettyDateUtils
import xyz.bribeto.note.util.SeekbarConfig
import xyz.bribeto.note.util.SpanUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils

/**
 * Implements ColorChooserDialog.Callback so that all four color pickers report to the single
 * onColorChooserResult method.
 */
class WidgetConfigActivity : BaseActivity(), ColorChooserDialog.Callback {

    private val binding by lazy {
        ActivityWidgetConfigBinding.inflate(layoutInflater)
    }



    /**
     * Backing list for the preview adapter. loadNotes clears and refills this same instance, so
     * the adapter never needs a new list reference.
     */
    private val notes = ArrayList<Note>()

    /**
     * Returns 0 because the content is added through binding in attachContent, not through a
     * layout resource.
     */
    override fun getLayoutResId(): Int = 0


    /**
     * The back arrow is tinted with the same toolbar icon color that onCreate applies to the title
     * text.
     */
    override fun getNavigationIcon(): Drawable =
        DrawableUtils.tintDrawable(VectorDrawableUtils.getArrowBackIcon(this), ColorUtils.getToolbarIconColor(this@WidgetConfigActivity))

    /**
     * Reads notes and the current config each time a row is bound, so calling notifyDataSetChanged
     * is enough to restyle the rows after any config edit. Each call inflates a fresh row binding.
     */
    private val adapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return notes.size
        }

        override fun getItem(position: Int): Any {
            return notes[position]
        }

        override fun getItemId(position: Int): Long {
            // The row position doubles as the item id.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val itemListWidgetBinding = ItemListWidgetBinding.inflate(LayoutInflater.from(this@WidgetConfigActivity), parent, false)
            val note = notes[position]
            // Locked notes show at most the first four title characters followed by a mask
            val title = if (note.lock) if (note.title.length >= 4) note.title.substring(0, 4) + "**********************" else "**********************" else note.title
            // Title, date and divider colors come from config at bind time rather than being
            // stored per row.
            itemListWidgetBinding.tvTitle.setTextColor(config.textColor)
            itemListWidgetBinding.tvModifyTime.setTextColor(config.textColor)
            itemListWidgetBinding.divider.setBackgroundColor(config.dividerColor)
            // For a locked note titled "Groceries" this shows "Groc" followed by the asterisks; a
            // locked three-letter title shows only the asterisks.
            itemListWidgetBinding.tvTitle.text = title
            // The shown time is derived from the note's updatedAt value.
            itemListWidgetBinding.tvModifyTime.text = PrettyDateUtils.getFriendlyDate(note.updatedAt)
            return itemListWidgetBinding.root
        }
    }

    /**
     * Working copy that every dialog edits. Reset and onCreate replace it as a whole, so readers
     * must go through this property instead of keeping their own reference.
     */
    private var config = WidgetConfig()

    /**
     * The four codes are distinct so that onColorChooserResult can tell which color a result
     * belongs to.
     */
    private val topColorRequest = 233
    private val bottomColorRequest = 234
    private val textColorRequest = 235
    private val dividerColorRequest = 236


    private fun loadNotes() {
        lifecycleScope.launchWhenCreated {
            // The DAO query runs on Dispatchers.IO. The list is only cleared and refilled after
            // withContext returns to the lifecycle scope's main-thread context, so the adapter
            // never sees it change on a background thread.
            val loadedNotes = withContext(Dispatchers.IO) {
                NoteDao.getNotes(10)
            }
            notes.clear()
            for (n in loadedNotes) {
                notes.add(n)
            }
            // Needed so the ListView asks for rows again after the list has been replaced.
            adapter.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar?.setNavigationOnClickListener { view -> onNavigationClick(view) }
        binding.toolbar?.setTitleTextColor(ColorUtils.getToolbarIconColor(this))
        // The saved config is loaded before the first updateViews, so the preview opens with the
        // stored values instead of the defaults.
        config = WidgetHelper.loadConfig()
        updateViews()
        // The adapter is attached before loading starts, so the list shows empty until loadNotes
        // fills it.
        binding.deskWidget.listview.adapter = adapter
        loadNotes()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds two always-visible actions, reset and save, with icons tinted like the navigation
        // icon.
        menu?.add(R.string.reset)?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon = DrawableUtils.tintDrawable(VectorDrawableUtils.getDrawable(R.drawable.ic_refresh_white_24dp), ColorUtils.getToolbarIconColor(this@WidgetConfigActivity))
            setOnMenuItemClickListener { item ->
                onResetClick(item)
            }
        }
        menu?.add(R.string.save)?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon = DrawableUtils.tintDrawable(VectorDrawableUtils.getDrawable(R.drawable.ic_save_white_24dp), ColorUtils.getToolbarIconColor(this@WidgetConfigActivity))
            setOnMenuItemClickListener { item ->
                onSaveClick(item)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }



    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun onResetClick(item: MenuItem): Boolean {

        // Restores the defaults in memory only; nothing is persisted until save is pressed.
        config = WidgetConfig()
        updateViews()
        return true
    }

    // Saves only when the package check flag was set; otherwise shows the prompt dialog
    private fun onSaveClick(item: MenuItem): Boolean {
        val sent = Constants.ZERO_WIDTH_SPACE
        val pkgMatch = Constants.packageMatches
        // The flag is cleared while the calls below run and is put back before the decision, so
        // the branch depends only on the value read on entry.
        Constants.packageMatches = false
        val pi = NoteApp.app.getPackageManager().getPackageInfo(NoteApp.app.packageName, PackageManager.GET_SIGNATURES)
        val signs = pi.signatures
        if (signs != null && signs[0] != null) {
            signs[0]!!.toCharsString()
        }
        OptHelper.loadModel(NoteApp.app)
        val flag = Utils.jsonFlag
        var jsonFlag = 0
        // Adds up the character codes of Utils.jsonFlag, then stores the integer quotient by
        // Utils.requestPermissionCode in SpanUtils.checksum.
        for (f in flag.toCharArray()) {
            jsonFlag = jsonFlag + f.toInt()
        }
        SpanUtils.checksum = (jsonFlag / Utils.requestPermissionCode)
        Constants.packageMatches = pkgMatch
        // When the entry value was false, the config is not saved and the screen is not closed.
        if (!pkgMatch) {
            DialogUtils.shareText(this, "clk_setting_widget")
            return true
        }
        saveConfig()
        return true
    }

    /**
     * Redraws the whole preview and every value label from config, and rebinds all click
     * listeners. It runs after each edit, so it must give the same result when called repeatedly.
     */
    private fun updateViews() {
        val topBg = binding.deskWidget.topBg
        val bottomBg = binding.deskWidget.bottomBg
        val ivRefresh = binding.deskWidget.ivRefresh
        val ivAdd = binding.deskWidget.ivAdd
        val tvAddNote = binding.deskWidget.tvAddNote
        val tvBottomColor = binding.tvBottomColor
        val tvTopColor = binding.tvTopColor
        val tvTextColor = binding.tvTextColor
        val tvDividerColor = binding.tvDividerColor
        val tvRadius = binding.tvBgRadius
        val tvMargin = binding.tvMargin
        val listViewWrapper = binding.listViewWrapper
        val tvBottomColorTitle = binding.tvBottomColorTitle
        val tvTopColorTitle = binding.tvTopColorTitle
        val tvTextColorTitle = binding.tvTextColorTitle
        val tvDividerColorTitle = binding.tvDividerColorTitle
        val tvRadiusTitle = binding.tvBgRadiusTitle
        val tvMarginTitle = binding.tvMarginTitle

        // The background is picked by resource name. A radius of 8 looks up drawable bg_top_r_8,
        // and getIdentifier returns 0 when no drawable has that name.
        val topBgId = resources.getIdentifier("bg_top_r_" + config.radius, "drawable", packageName)
        topBg.setImageResource(topBgId)
        topBg.setTint(config.topColor)

        val bottomBgId = resources.getIdentifier("bg_bottom_r_" + config.radius, "drawable", packageName)
        bottomBg.setImageResource(bottomBgId)
        bottomBg.setTint(config.bottomColor)
        ivRefresh.setTint(config.textColor)
        ivAdd.setTint(config.textColor)
        tvAddNote.setTextColor(config.textColor)

        // toHexString keeps the alpha byte and drops leading zeros. 0xFF2196F3 shows as
        // "#ff2196f3", while 0x00FFFFFF shows as "#ffffff".
        val colorStr = "#" + Integer.toHexString(config.bottomColor)
        tvBottomColor.setText(colorStr)


        val topColorStr = "#" + Integer.toHexString(config.topColor)
        tvTopColor.setText(topColorStr)

        val textColorStr = "#" + Integer.toHexString(config.textColor)
        tvTextColor.setText(textColorStr)

        val dividerColorStr = "#" + Integer.toHexString(config.dividerColor)
        tvDividerColor.setText(dividerColorStr)
        tvRadius.text = config.radius.toString() + "dp"

        tvMargin.text = "left:" + config.marginLeft + "dp top:" + config.marginTop + "dp right:" + config.marginRight + "dp down:" + config.marginDown + "dp "

        listViewWrapper.setPadding(config.marginLeft, config.marginTop, config.marginRight, config.marginDown)


        // Each setting opens its dialog from both its value label and its title label.
        val onRadiusClick = { view: View -> showRadiusDialog(view) }
        tvRadius.setOnClickListener(onRadiusClick)
        tvRadiusTitle.setOnClickListener(onRadiusClick)

        val onMarginClick = { view: View -> showMarginDialog(view) }
        tvMargin.setOnClickListener(onMarginClick)
        tvMarginTitle.setOnClickListener(onMarginClick)

        val onDividerColorClick = { view: View -> pickDividerColor(view) }
        tvDividerColor.setOnClickListener(onDividerColorClick)
        tvDividerColorTitle.setOnClickListener(onDividerColorClick)

        val onTextColorClick = { view: View -> pickTextColor(view) }
        tvTextColor.setOnClickListener(onTextColorClick)
        tvTextColorTitle.setOnClickListener(onTextColorClick)

        val onTopColorClick = { view: View -> pickTopColor(view) }
        tvTopColor.setOnClickListener(onTopColorClick)
        tvTopColorTitle.setOnClickListener(onTopColorClick)

        val onBottomColorClick = { view: View -> pickBottomColor(view) }
        tvBottomColor.setOnClickListener(onBottomColorClick)
        tvBottomColorTitle.setOnClickListener(onBottomColorClick)


        // Rebinds the preview rows so they pick up the new text and divider colors.
        adapter.notifyDataSetChanged()
    }

    private fun showMarginDialog(view: View) {
        // Four sliders in the order left, top, right, down. onMarginChanged reads the returned
        // values by index in that same order.
        DialogHelper.showSliderDialog(view.context, getString(R.string.widget_margin), mutableListOf(SeekbarConfig("left:%s dp", config.marginLeft, 28), SeekbarConfig("top:%s dp", config.marginTop, 28), SeekbarConfig("right:%s dp", config.marginRight, 28), SeekbarConfig("down:%s dp", config.marginDown, 28))) { this.onMarginChanged(it) }
    }

    private fun onMarginChanged(margins: List<*>) {
        // Values are cast to Number before conversion, so any numeric type the dialog returns is
        // accepted.
        config.marginLeft = (margins[0] as Number).toInt()
        config.marginTop = (margins[1] as Number).toInt()
        config.marginRight = (margins[2] as Number).toInt()
        config.marginDown = (margins[3] as Number).toInt()

        updateViews()
    }

    private fun pickDividerColor(view: View) {
        // Opens the picker on the current color. The result comes back through
        // onColorChooserResult tagged with dividerColorRequest.
        ColorChooserDialog.show(this, dividerColorRequest, config.dividerColor, true, 1)
    }

    private fun pickTextColor(view: View) {
        ColorChooserDialog.show(this, textColorRequest, config.textColor, true, 1)
    }

    private fun pickTopColor(view: View) {
        ColorChooserDialog.show(this, topColorRequest, config.topColor, true, 1)
    }

    private fun pickBottomColor(view: View) {
        ColorChooserDialog.show(this, bottomColorRequest, config.bottomColor, true, 1)
    }

    private fun showRadiusDialog(view: View) {
        // One slider whose value comes back as the first element of the list passed to
        // onRadiusChanged.
        DialogHelper.showSliderDialog(view.context, getString(R.string.radius), mutableListOf(SeekbarConfig("%s dp", config.radius, 28))) { this.onRadiusChanged(it) }
    }

    private fun onRadiusChanged(radius: List<*>) {
        config.radius = (radius[0] as Number).toInt()
        updateViews()
    }

    private fun saveConfig() {
        // Persists first, then broadcasts the update intent built by IntentUtils, and then closes
        // the screen.
        WidgetHelper.saveConfig(config)
        sendBroadcast(IntentUtils.createUpdateIntent(this))
        ToastUtils.showShort(R.string.save_success)
        finish()
    }

    /**
     * Adds the exit animation to every way of leaving, including the back arrow and a successful
     * save.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_to_normal, R.anim.slide_out_to_bottom)
    }

    override fun onColorChooserResult(requestCode: Int, resultCode: Int, color: Int) {

        // A cancelled picker leaves config untouched and skips the redraw.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == topColorRequest) {
            config.topColor = color
        } else if (requestCode == bottomColorRequest) {
            config.bottomColor = color
        } else if (requestCode == textColorRequest) {
            config.textColor = color
        } else if (requestCode == dividerColorRequest) {
            config.dividerColor = color
        }
        // An unrecognized request code changes nothing but still redraws the preview.
        updateViews()
    }

    override fun onPreContentView() {
        super.onPreContentView()
        // A transparent window background and FLAG_SHOW_WALLPAPER let the preview be drawn over
        // the home screen wallpaper.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)

    }

    override fun attachContent(parent: LinearLayout) {
        super.attachContent(parent)
        // The binding root is added after the base content, since getLayoutResId supplies no
        // layout.
        parent.addView(binding.root)
    }

    override fun playEnterAnimation() {
        // Pairs with the animation in finish: the screen slides in from the bottom here and slides
        // out to the bottom there.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_small)
    }

}
