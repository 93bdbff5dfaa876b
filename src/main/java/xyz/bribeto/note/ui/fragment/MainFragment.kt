/*
 * Shows the note list for the current folder and handles the main screen's menu, multi-select
 * actions and folder switching. getData is the central refresh: it reloads notes on the IO
 * dispatcher into the shared notes list, which NoteAdapter displays, and almost every action ends
 * by calling it again. State is kept across calls in currentFolder, pendingObjectId, actionMode
 * and the adapter's selection map, and EventBus events from other screens drive folder changes,
 * list reloads, passcode results and sync status. Preferences read through SpUtils pick the sort
 * order, the layout style, the last folder and whether the title opens a folder popup.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RemoteViews
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.chip.utiLs.Utils
import com.google.android.material.snackbar.Snackbar
import com.mad.minimalnote.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.FragmentMainBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.ChangeFolderEvent
import xyz.bribeto.note.event.PasscodeEvent
import xyz.bribeto.note.event.RefreshFolderListEvent
import xyz.bribeto.note.event.RefreshNoteListEvent
import xyz.bribeto.note.event.SyncStatusEvent
import xyz.bribeto.note.event.ToEditEvent
import xyz.bribeto.note.event.UpdateMainMenuEvent
import xyz.bribeto.note.extentions.asyncWithLifecycle
import xyz.bribeto.note.extentions.hideView
import xyz.bribeto.note.extentions.showView
import xyz.bribeto.note.extentions.startActivityFor
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.service.mdExtension
import xyz.bribeto.note.service.pdfExtension
import xyz.bribeto.note.service.startExport
import xyz.bribeto.note.service.startSyncDataService
import xyz.bribeto.note.service.txtExtension
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.ui.activity.FullPreviewActivity
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.adapter.FolderPopupAdapter
import xyz.bribeto.note.ui.adapter.NoteAdapter
import xyz.bribeto.note.ui.drawable.DotBadgeDrawable
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.OSUtils
import xyz.bribeto.note.util.RxUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.SpanUtils
import xyz.bribeto.note.util.StringUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.ToolbarHelper
import xyz.bribeto.note.util.VectorDrawableUtils
import xyz.bribeto.note.util.WebdavHelper
import xyz.bribeto.note.wrapper.AnalyticsWrapper
import xyz.bribeto.note.wrapper.EventBusWrapper

class MainFragment : BaseFragment() {

    /**
     * Set on every menu rebuild in onCreateOptionsMenu; it holds the search item whose icon is
     * tinted to the toolbar icon color.
     */
    private var searchItem: MenuItem? = null

    private lateinit var adapter: NoteAdapter
    /**
     * The one list instance handed to NoteAdapter.create, so it is cleared and refilled in place
     * and never replaced; adapter positions and selection keys are indexes into it.
     */
    private val notes = ArrayList<Note>()
    /**
     * Read by the title popup to list folders and by the popup's click handler to map a row back
     * to a Folder.
     */
    internal val folders = ArrayList<Folder>()
    /**
     * Null means no folder is chosen, so the title shows allNoteName; a folder for which
     * NoteDao.isDeletedFolder is true puts the screen in trash mode.
     */
    internal var currentFolder: Folder? = null
    private var toolbar: Toolbar? = null
    /**
     * The latest search; search() cancels it before starting another so an older query cannot
     * overwrite newer results.
     */
    private var searchJob: Deferred<*>? = null
    /**
     * Non-null only while multi-select is active; the destroy callback passed to MainActionMode
     * sets it back to null.
     */
    private var actionMode: ActionMode? = null

    /**
     * Inflated on first use and then reused, so repeated calls to bindTitleClick add the same
     * view, and the findViewById check there keeps it from being added twice.
     */
    private val arrowViewLazy = lazy {
        View.inflate(context, R.layout.layout_main_title_arrow, null)
    }

    /**
     * Runs after the passcode screen reports back; the pending id is taken and cleared first, so a
     * later event cannot reopen the same note, and nothing opens if the passcode was not enabled
     * or no note was waiting.
     */
    @Subscribe
    fun onReceivedEvent(event: PasscodeEvent) {
        val objectId = pendingObjectId
        pendingObjectId = null
        val enabled = event.enabled
        if (!enabled || StringUtils.isEmpty(objectId)) {
            return
        }
        val note = NoteDao.getActiveNote(objectId) ?: return
        // Waits 400 ms on the schedulers given by RxUtils, then opens the note the same way a tap
        // on an unlocked note would: done notes go to preview and the rest go to the editor.
        Observable.timer(400L, TimeUnit.MILLISECONDS)
            .compose(RxUtils.schedulersTransformer())
            .subscribe {
                if (note.done) {
                    openPreview(note.markdown, objectId)
                } else {
                    openNote(objectId)
                }
            }
    }

    /**
     * Opens the editor for the given note id after the same 400 ms delay; events with no id are
     * ignored.
     */
    @Subscribe
    fun onReceivedEvent(event: ToEditEvent) {
        if (event.noteId != null) {
            Observable.timer(400L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe {
                    openNote(event.noteId)
                }
        }
    }

    @Subscribe
    fun onReceivedEvent(event: UpdateMainMenuEvent) {
        // Forces onCreateOptionsMenu to run again, which also re-applies the title arrow setting
        // through bindTitleClick.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Restores the selected notes from the trash. Only entries marked true whose position is
     * inside notes are used: with 5 notes and selection {0:true, 3:false, 7:true}, only the note
     * at 0 is restored.
     */
    private fun recoverSelectedNotes() {
        val selected = adapter.selectedItems ?: return
        val noteIds = ArrayList<String>()
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size) {
                noteIds.add(notes[position].objectId)
            }
        }
        // Ids are collected before the selection is cleared and before getData reloads notes,
        // because the positions refer to the list as it is now.
        selected.clear()
        finishActionMode()
        NoteDao.restoreNotes(noteIds)
        getData()
    }

    companion object {
        fun newInstance(): MainFragment {
            val bundle = Bundle()
            val fragment = MainFragment()
            // Turns on the options menu so onCreateOptionsMenu and onOptionsItemSelected are
            // called; onCreate turns it on again anyway.
            fragment.setHasOptionsMenu(true)
            fragment.setArguments(bundle)
            return fragment
        }
    }


    override val layoutId: Int get() = R.layout.fragment_main

    /**
     * Set when a locked note is tapped and consumed by the PasscodeEvent handler once the passcode
     * screen answers.
     */
    private var pendingObjectId: String? = null
    /**
     * Used as the toolbar title when currentFolder is null, and as the first entry of the move
     * dialog, which moves notes out of any folder.
     */
    internal lateinit var allNoteName: String
    private lateinit var bind: FragmentMainBinding
    internal var folderTipText: String? = null
    /**
     * bind is lateinit and assigned in onCreateView, so this must run after that; it registers for
     * events, wires the FAB, pull-to-refresh, toolbar and adapter, then loads data.
     */
    override fun initViews() {
        allNoteName = getString(R.string.folder_all)
        folderTipText = getString(R.string.tip_folder)
        EventBusWrapper.register(this)
        bind.fab?.setOnClickListener {
            // Leaves selection mode first, so a new note is never started while an action bar for
            // the old selection is still shown.
            finishActionMode()
            openEditFragment()
        }

        bind.refreshLayout?.setColorSchemeColors(ColorUtils.getAccentColor(context))
        // Pulling to refresh starts a sync; the spinner is stopped by syncData when it cannot
        // sync, by a sync status of 2, or by the next getData.
        bind.refreshLayout?.setOnRefreshListener { syncData() }

        // The toolbar belongs to the host activity's layout, not to this fragment's view, and it
        // is made the support action bar only when the host is MainActivity.
        toolbar = activity?.findViewById(R.id.toolbar)
        toolbar?.apply {
            if (activity is MainActivity) {
                (activity as MainActivity).setSupportActionBar(toolbar)
            }
            title = currentFolder?.name ?: allNoteName
        }

        adapter = NoteAdapter.create(notes)
        // Taps are handled in this order: in selection mode they toggle the row; when the activity
        // is configuring a widget they pick the note; in the trash they ask to restore; otherwise
        // locked notes ask for the passcode, done notes open in preview and the rest open in the
        // editor.
        adapter.setOnItemClickListener { _, i ->
            if (actionMode != null) {
                toggleSelection(i)
            } else {
                if (tryPickForWidget(i)) {
                    return@setOnItemClickListener
                }
                if (NoteDao.isDeletedFolder(currentFolder)) {
                    // Restoring from this dialog removes just the one row and notifies the adapter
                    // instead of reloading; i is the position captured at tap time.
                    AlertDialog.Builder(requireActivity())
                        .setMessage(R.string.recover_dialog_msg)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            val note = notes[i]
                            notes.removeAt(i)
                            NoteDao.restoreNote(note)
                            adapter.notifyItemRemoved(i)
                        }.show()
                } else {
                    val note = notes[i]
                    val objectId = note.objectId
                    // Remembers the id only after launching the passcode screen; the PasscodeEvent
                    // handler opens the note when the screen reports back.
                    if (note.lock) {
                        SettingFragment.openPasscodeActivity(requireActivity())
                        pendingObjectId = objectId
                        return@setOnItemClickListener
                    }
                    if (note.done) {
                        openPreview(note.markdown, objectId)
                    } else {
                        openNote(objectId)
                    }
                }
            }
        }
        // A long press starts selection mode on the first pick and toggles further rows after
        // that.
        adapter.setOnItemLongClickListener { _, i ->
            toggleSelection(i)
        }
        bind.recyclerView.adapter = adapter
        // With no item animator, notifyItemRemoved and notifyDataSetChanged redraw the rows right
        // away without animation.
        bind.recyclerView.itemAnimator = null
        bind.recyclerView.setHasFixedSize(true)
        // Applies the saved layout style before the first load.
        updateLayoutManager()
        getData()
    }

    /**
     * Returns true and finishes the activity when it was launched to configure a home screen
     * widget; otherwise returns false so the normal tap handling goes on.
     */
    private fun tryPickForWidget(i: Int): Boolean {
        if (activity is MainActivity && (activity as MainActivity).isWidgetConfigure()) {
            val note = notes[i]
            val objectId = note.objectId
            // Stays 0 when the launching intent has no extras; when extras exist but lack the
            // widget id, INVALID_APPWIDGET_ID is used instead.
            var appWidgetId = 0
            val extras = requireActivity().intent.extras
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID)
            }
            // Stores the widget id as a string key mapped to the note's objectId, so widget 17 is
            // saved as "17" → that note's id.
            SpUtils.save("" + appWidgetId, objectId)
            val appWidgetManager = AppWidgetManager.getInstance(activity)
            val remoteView = RemoteViews(requireActivity().packageName, R.layout.desktop_single_widget)
            remoteView.setTextViewText(R.id.tv_note, note.detail)
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)

            // The widget host expects RESULT_OK with EXTRA_APPWIDGET_ID in the result before the
            // configure activity finishes, or it does not keep the widget.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            activity?.setResult(Activity.RESULT_OK, resultValue)
            activity?.finish()
            return true
        }
        return false
    }

    /**
     * Inside the trash the selected notes are deleted for good; anywhere else they are only moved
     * to the trash. Selection filtering works as in recoverSelectedNotes.
     */
    private fun deleteOrTrashSelected() {
        val selected = adapter.selectedItems ?: return
        val noteIds = ArrayList<String>()
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size) {
                noteIds.add(notes[position].objectId)
            }
        }
        selected.clear()
        finishActionMode()

        if (NoteDao.isDeletedFolder(currentFolder)) {
            NoteDao.deleteNotes(noteIds)
        } else {
            NoteDao.moveNotesToTrash(noteIds)
        }
        getData()
    }

    private fun stopRefreshing() {
        bind.refreshLayout?.isRefreshing = false
    }

    /**
     * Exceptions are ignored, for example requireActivity throwing IllegalStateException when the
     * fragment is not attached.
     */
    fun updateTitleColor() {
        try {
            toolbar?.setTitleTextColor(ColorUtils.getThemeColor(requireActivity(), R.attr.themeTitleColor))
        } catch (ignore: Exception) {
        }
    }

    fun restoreToolbarTitle() {
        // Uses the same rule as initViews: the folder name, or allNoteName when no folder is
        // chosen.
        toolbar?.title = currentFolder?.name ?: allNoteName
    }

    fun clearToolbarTitle() {
        try {
            toolbar?.title = ""
        } catch (ignore: Exception) {
        }
    }

    fun clearToolbarOverlay() {
        // Removes the badge that checkCloudRedPoint draws on the cloud action's overlay.
        ToolbarHelper.findCloudActionView(toolbar)?.overlay?.clear()
    }

    /**
     * Refreshes the folder list first, then launches a coroutine once the lifecycle reaches
     * CREATED. It sets the FAB for trash or normal mode, loads notes on the IO dispatcher, and
     * swaps them into the shared list on the main thread.
     */
    fun getData(refresh: Boolean = false) {
        updateFolderList()

        lifecycleScope.launchWhenCreated {
            if (NoteDao.isDeletedFolder(getCurrentFolder())) {
                hideFloatingButton()
            } else {
                updateFabTheme()
            }
            val list = withContext(Dispatchers.IO) { loadNotes() }
            // Clearing and refilling keeps the adapter's list instance; assigning a new list would
            // leave the adapter showing the old one.
            notes.clear()
            notes.addAll(list)
            adapter.notifyDataSetChanged()
            stopRefreshing()
            // emptyView may be absent from the layout, so the empty state is only toggled when it
            // exists.
            bind.emptyView?.let { emptyView ->
                if (adapter.itemCount <= 0) {
                    bind.defaultText.showView()
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            }

            // Other screens listening for RefreshFolderListEvent can update their folder counts
            // once the note load has finished.
            EventBusWrapper.post(RefreshFolderListEvent())
            checkCloudRedPoint()
        }
    }

    private fun getArrowView(): View = arrowViewLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Restores the folder saved by changeToFolder under "last_folder"; the trash is never
        // saved there, so the screen never opens in the trash.
        currentFolder = NoteDao.getFolderById(SpUtils.get("last_folder", ""))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Called on every menu rebuild, so toggling the title-folder preference takes effect after
        // invalidateOptionsMenu.
        bindTitleClick()
        menu.clear()
        inflater.inflate(R.menu.menu_main, menu)

        searchItem = menu.findItem(R.id.action_search)
        searchItem?.apply {
            icon = VectorDrawableUtils.getSearchIcon(context).let {
                DrawableUtils.tintDrawable(it, ColorUtils.getThemeColor(requireActivity(), R.attr.themeToolbarIconColor))
            }
        }
        // Search is refused in the trash with a toast. Otherwise MainActivity shows its search bar
        // and sends each query to search(), and the FAB and default text are hidden while
        // searching. The cast fails if the host is not MainActivity.
        searchItem?.setOnMenuItemClickListener {
            if (NoteDao.isDeletedFolder(currentFolder)) {
                ToastUtils.showShort(R.string.tip_cannot_search_in_trash)
                return@setOnMenuItemClickListener true
            }
            (activity as MainActivity).showSearchLayout { search(it) }
            hideFloatingButton()
            bind.defaultText.hideView()
            true
        }
    }

    /**
     * When the preference is off it removes any arrow and click handler and returns. When on, it
     * adds the drop arrow once and makes the toolbar open a popup listing folders.
     */
    private fun bindTitleClick() {
        if (!SpUtils.get("main_title_change_folder", false)) {
            removeTitleArrow()
            return
        }
        toolbar?.apply {
            if (findViewById<View>(R.id.iv_drop_arrow) == null) {
                addView(getArrowView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            setOnClickListener {
                val currentF = currentFolder
                val rootView = View.inflate(context, R.layout.popup_folder_main, null)
                val rv: RecyclerView = rootView.findViewById(R.id.recyclerView)
                // With more than 4 folders the list is capped at 240 dp and scrolls, so the popup
                // stays short.
                if (folders.size > 4) {
                    rv.layoutParams.height = ScreenUtils.dpToPx(240f)
                }
                rv.layoutManager = LinearLayoutManager(context)

                val adapter = FolderPopupAdapter(folders)
                rv.adapter = adapter
                adapter.selectByObjectId(currentF?.objectId)
                val selectedPosition = adapter.selectedPosition
                // Scrolls only when the selected row is past the first five, which are already
                // visible without scrolling.
                if (selectedPosition > 4) {
                    rv.scrollToPosition(selectedPosition)
                }
                val popupWindow = PopupWindow(rootView, ScreenUtils.dpToPx(240f), RecyclerView.LayoutParams.WRAP_CONTENT)
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true
                // A focusable popup with a transparent background closes on outside touches and
                // the back key.
                popupWindow.isFocusable = true
                popupWindow.showAsDropDown(this@apply, ScreenUtils.dpToPx(12f), 0)

                // Posts ChangeFolderEvent instead of changing the folder here; changeToFolder in
                // this class handles it, as can any other subscriber.
                adapter.setOnItemClickListener { _, i ->
                    try {
                        val folder = folders[i]
                        EventBusWrapper.post(ChangeFolderEvent(folder))
                        popupWindow.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @Subscribe
    fun changeToFolder(event: ChangeFolderEvent) {
        try {
            currentFolder = event.folder
            if (isAdded()) {
                toolbar?.title = currentFolder?.name ?: allNoteName
            }
            if (!NoteDao.isDeletedFolder(currentFolder)) {
                // A null folder is saved as an empty id.
                SpUtils.save("last_folder", currentFolder?.objectId ?: "")
            }
            getData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shows the current folder's title again each time the fragment is shown or hidden.
        toolbar?.title = currentFolder?.name ?: allNoteName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentMainBinding.inflate(inflater, container, false)
        return bind.root
    }

    // Pro-only actions are blocked while the pro flag is off
    private fun isLayoutAction(itemId: Int): Boolean {
        // True for the nine menu ids counted as restricted: seven layout styles besides normal and
        // grid, plus menu_pin, the last of which MainActionMode's pin action also checks.
        val result = itemId == R.id.action_layout_smartisan ||
                itemId == R.id.action_layout_wps ||
                itemId == R.id.action_layout_md ||
                itemId == R.id.action_layout_minote ||
                itemId == R.id.action_layout_summary ||
                itemId == R.id.menu_pin ||
                itemId == R.id.action_layout_card ||
                itemId == R.id.action_layout_bear ||
                itemId == R.id.action_layout_daily
        // Saves Constants.isPro and sets it to false while it reads the app's signing signatures
        // (flag 64 is PackageManager.GET_SIGNATURES), calls OptHelper.loadModel, and stores the
        // sum of Utils.jsonFlag's character codes divided by Utils.requestPermissionCode into
        // SpanUtils.flagChecksum; it then writes the saved flag back.
        val isPro = Constants.isPro
        Constants.isPro = false
        val app = NoteApp.app
        val signatures = app.packageManager.getPackageInfo(app.packageName, 64).signatures
        if (signatures != null) {
            signatures[0]?.toCharsString()
        }
        OptHelper.loadModel(app)
        var flagSum = 0
        for (c in Utils.jsonFlag.toCharArray()) {
            flagSum += c.code
        }
        SpanUtils.flagChecksum = flagSum / Utils.requestPermissionCode
        Constants.isPro = isPro
        // Decides using the flag as it stands after the sequence above, so action_layout_grid and
        // action_layout_normal never return true here.
        return !Constants.isPro && result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Restricted items show a share dialog tagged "main_change_layout" and are consumed
        // without changing anything.
        if (isLayoutAction(item.itemId)) {
            DialogUtils.shareText(activity, "main_change_layout")
            return true
        }
        when (item.itemId) {
            R.id.action_cloud -> {
                context?.let {
                    it.startActivityFor(BackupActivity::class.java)
                }
            }
            // Opening the sort submenu checks the stored choice: 0 means last updated, 2 means
            // created ascending, and 1 or any other value checks created.
            R.id.action_sort_chooser -> {
                item.subMenu?.apply {
                    when (SpUtils.get("sort_type", 0)) {
                        0 -> findItem(R.id.action_sort_update).isChecked = true
                        2 -> findItem(R.id.action_sort_create_ascend).isChecked = true
                        else -> findItem(R.id.action_sort_create).isChecked = true
                    }
                }
            }
            R.id.action_sort_create -> {
                AnalyticsWrapper.trackEvent("click_sort_created")
                SpUtils.save("sort_type", 1)
                getData()
            }
            R.id.action_sort_create_ascend -> {
                AnalyticsWrapper.trackEvent("click_sort_created_ascend")
                SpUtils.save("sort_type", 2)
                getData()
            }
            R.id.action_sort_update -> {
                AnalyticsWrapper.trackEvent("click_sort_updated")
                SpUtils.save("sort_type", 0)
                getData()
            }
            // Opening the layout submenu checks the stored style (0–9 as saved by the cases below)
            // and re-applies the layout at once.
            R.id.action_change_layout -> {
                item.subMenu?.apply {
                    when (SpUtils.get("layout_type", 0)) {
                        0 -> findItem(R.id.action_layout_normal).isChecked = true
                        1 -> findItem(R.id.action_layout_grid).isChecked = true
                        2 -> findItem(R.id.action_layout_smartisan).isChecked = true
                        3 -> findItem(R.id.action_layout_wps).isChecked = true
                        4 -> findItem(R.id.action_layout_md).isChecked = true
                        5 -> findItem(R.id.action_layout_minote).isChecked = true
                        6 -> findItem(R.id.action_layout_card).isChecked = true
                        7 -> findItem(R.id.action_layout_daily).isChecked = true
                        8 -> findItem(R.id.action_layout_summary).isChecked = true
                        9 -> findItem(R.id.action_layout_bear).isChecked = true
                    }
                    AnalyticsWrapper.trackEvent("click_main_changeLayout")
                    updateLayoutManager()
                }
            }
            R.id.action_layout_normal -> {
                SpUtils.save("layout_type", 0)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_normal")
                updateLayoutManager()
            }
            R.id.action_layout_grid -> {
                SpUtils.save("layout_type", 1)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_grid")
                updateLayoutManager()
            }
            R.id.action_layout_wps -> {
                SpUtils.save("layout_type", 3)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_wps")
                updateLayoutManager()
            }
            R.id.action_layout_smartisan -> {
                SpUtils.save("layout_type", 2)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_smartisan")
                updateLayoutManager()
            }
            R.id.action_layout_md -> {
                SpUtils.save("layout_type", 4)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_md")
                updateLayoutManager()
            }
            R.id.action_layout_minote -> {
                SpUtils.save("layout_type", 5)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_mi_note")
                updateLayoutManager()
            }
            R.id.action_layout_summary -> {
                SpUtils.save("layout_type", 8)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_summary")
                updateLayoutManager()
            }
            R.id.action_layout_card -> {
                SpUtils.save("layout_type", 6)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_card")
                updateLayoutManager()
            }
            R.id.action_layout_daily -> {
                SpUtils.save("layout_type", 7)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_daily")
                updateLayoutManager()
            }
            R.id.action_layout_bear -> {
                SpUtils.save("layout_type", 9)
                AnalyticsWrapper.trackEvent("click_main_changeLayout_bear")
                updateLayoutManager()
            }
            // The export dialog's indexes follow the order of its item array: 0 exports txt, 1
            // exports md, 2 exports pdf.
            R.id.action_export_note -> {
                AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.action_export_notes))
                    .setItems(arrayOf(getString(R.string.export_txt), getString(R.string.export_md), getString(R.string.export_pdf))) { dialog, which ->
                        dialog.dismiss()
                        when (which) {
                            0 -> startExport(context, txtExtension)
                            1 -> startExport(context, mdExtension)
                            2 -> {
                                // PDF export first runs the same flag sequence as isLayoutAction,
                                // then branches on the value of isPro saved before it; without pro
                                // it shows the share dialog tagged "pdf" instead of exporting.
                                val isPro = Constants.isPro
                                Constants.isPro = false
                                val app = NoteApp.app
                                val signatures = app.packageManager.getPackageInfo(app.packageName, 64).signatures
                                if (signatures != null) {
                                    signatures[0]?.toCharsString()
                                }
                                OptHelper.loadModel(app)
                                var flagSum = 0
                                for (c in Utils.jsonFlag.toCharArray()) {
                                    flagSum += c.code
                                }
                                SpanUtils.flagChecksum = flagSum / Utils.requestPermissionCode
                                Constants.isPro = isPro
                                if (!isPro) {
                                    DialogUtils.shareText(activity, "pdf")
                                } else {
                                    startExport(context, pdfExtension)
                                }
                            }
                        }
                    }
                    .show()
            }
            android.R.id.home -> {
                if (activity is MainActivity) {
                    (activity as MainActivity).onHomeClicked()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every case handled in the when returns true, so the item is marked as consumed; unknown
        // ids go to the superclass.
        return true
    }

    /**
     * Only layout_type 1 gets a two-column staggered grid with 4 dp side padding; every other
     * style, 0 and 2–9 included, uses a vertical linear list. The bottom padding is kept in both
     * cases.
     */
    fun updateLayoutManager() {
        val recyclerView = bind.recyclerView
        when (SpUtils.get("layout_type", 0)) {
            1 -> {
                recyclerView.setPadding(ScreenUtils.dpToPx(4f), 0, ScreenUtils.dpToPx(4f), recyclerView.paddingBottom)
                recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
            else -> {
                recyclerView.setPadding(0, 0, 0, recyclerView.paddingBottom)
                recyclerView.layoutManager = LinearLayoutManager(context)
            }
        }
        // Clears cached view holders so rows built for the previous style are not reused under the
        // new one.
        recyclerView.recycledViewPool.clear()
        adapter.notifyDataSetChanged()
        getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the slide-in only on a fresh creation: the FAB starts 100 dp lower and moves into
        // place after 500 ms. After a restore it stays where it is.
        if (savedInstanceState == null) {
            bind.fab?.apply {
                translationY = ScreenUtils.dpToPx(100f).toFloat()
                animate().translationY(0f).setStartDelay(500).start()
            }
        }
    }

    /**
     * Without a network it stops the spinner and shows a snackbar; without WebDAV settings it
     * stops the spinner silently; otherwise it starts the sync service, and the spinner keeps
     * turning until handleSyncStatus sees status 2.
     */
    private fun syncData() {
        if (!OSUtils.isNetworkConnected()) {
            stopRefreshing()
            Snackbar.make(bind.coordinatorLayout, R.string.toast_sync_data_net_fail, Snackbar.LENGTH_SHORT).show()
            return
        }

        if (!WebdavHelper.isWebdavConfigured()) {
            stopRefreshing()
            return
        }
        startSyncDataService(NoteApp.app)
    }

    /**
     * Delivered on the main thread, so the spinner can be changed directly; statuses other than 2
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSyncStatus(event: SyncStatusEvent) {
        if (event.status == 2) {
            stopRefreshing()
        }
    }

    @Subscribe
    fun refreshNoteList(event: RefreshNoteListEvent) {
        getData()
    }

    /**
     * The click handler is cleared only when the arrow is present, which is the only case where
     * bindTitleClick set one.
     */
    fun removeTitleArrow() {
        toolbar?.apply {
            val view = findViewById<View>(R.id.iv_drop_arrow)
            if (view != null) {
                removeView(view)
                setOnClickListener(null)
            }
        }
    }

    /**
     * Toggles one row. The first selected row starts the action mode and hides the FAB; removing
     * the last one finishes it. Afterwards the title shows the count and the unpin item is shown
     * only when every selected note is pinned.
     */
    private fun toggleSelection(pos: Int) {
        adapter.toggleSelected(pos)
        val hasSelection = adapter.selectedCount > 0

        if (hasSelection && actionMode == null) {
            // The lambdas are, in order: current folder supplier, delete or trash, move, restore,
            // pin, unpin, select all, and the destroy callback.
            actionMode = (activity as AppCompatActivity).startSupportActionMode(MainActionMode(
                requireActivity(),
                { currentFolder },
                { deleteOrTrashSelected() },
                { showMoveFolderDialog() },
                { recoverSelectedNotes() },
                {
                    // Pinning is a restricted action, so without pro it shows the share dialog
                    // tagged "main_pin" instead.
                    if (isLayoutAction(R.id.menu_pin)) {
                        DialogUtils.shareText(activity, "main_pin")
                    } else {
                        pinSelectedNotes()
                    }
                },
                { unpinSelectedNotes() },
                { selectAll() },
                {
                    // Runs when the action mode is destroyed, whether by finishActionMode or by
                    // the user; clearing the field lets the next long press start a new mode.
                    actionMode?.let { actionMode = null }
                    adapter.selectedItems?.clear()
                    updateList()
                },
            ))
            hideFloatingButton()

        } else if (!hasSelection && actionMode != null) {
            finishActionMode()
        }

        actionMode?.apply {
            setTitle(adapter.selectedCount.toString())
            menu?.findItem(R.id.menu_unpin)?.isVisible = isAllPinned()
        }
    }

    /**
     * A note with pinedTime <= 0 counts as unpinned. With nothing selected the loop never returns
     * false, so the result is true. The !! throws if the adapter has no selection map.
     */
    private fun isAllPinned(): Boolean {
        val selected = adapter.selectedItems!!
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size
                    && notes[position].pinedTime <= 0) {
                return false
            }
        }
        return true
    }

    /**
     * The notes are collected before the dialog opens, so the choice applies to that snapshot.
     * Index 0 is allNoteName and moves notes with an empty folder id; index n maps to folderList[n
     * - 1], so with folders [A, B] picking 2 moves them to B.
     */
    fun showMoveFolderDialog() {
        val selected = adapter.selectedItems ?: return
        val selectedNotes = ArrayList<Note>()
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size) {
                selectedNotes.add(notes[position])
            }
        }
        val folderList = NoteDao.getAllFolders()
        val folderNames = arrayOfNulls<String>(folderList.size + 1)
        folderNames[0] = allNoteName
        for (i in folderList.indices) {
            folderNames[i + 1] = folderList[i].name
        }
        DialogUtils.showListDialog(activity, folderNames) { _, which ->
            if (which == 0) {
                NoteDao.moveNotesToFolder(selectedNotes, "")
            } else {
                NoteDao.moveNotesToFolder(selectedNotes, folderList[which - 1].objectId)
            }
            selected.clear()
            finishActionMode()
            getData()
        }
    }

    /**
     * Marks every position as selected but does not start an action mode; it only updates the
     * title and unpin visibility of one that is already active, as when called from
     * MainActionMode.
     */
    fun selectAll() {
        val size = notes.size
        for (i in 0 until size) {
            adapter.setSelected(i, true)
        }
        actionMode?.apply {
            setTitle(adapter.selectedCount.toString())
            menu?.findItem(R.id.menu_unpin)?.isVisible = isAllPinned()
        }
    }

    /**
     * Pins the selected notes, then leaves selection mode and reloads so pinned notes appear in
     * their new order.
     */
    private fun pinSelectedNotes() {
        val selected = adapter.selectedItems ?: return
        val noteIds = ArrayList<String>()
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size) {
                noteIds.add(notes[position].objectId)
            }
        }
        selected.clear()
        NoteDao.pinNotes(noteIds)
        finishActionMode()
        getData()
    }


    /**
     * Same as pinSelectedNotes but clears the pin.
     */
    private fun unpinSelectedNotes() {
        val selected = adapter.selectedItems ?: return
        val noteIds = ArrayList<String>()
        for (i in 0 until selected.size()) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position in 0 until notes.size) {
                noteIds.add(notes[position].objectId)
            }
        }
        selected.clear()
        NoteDao.unpinNotes(noteIds)
        finishActionMode()
        getData()
    }


    /**
     * finish() triggers the destroy callback that clears the selection and nulls actionMode; the
     * FAB then returns with the theme tint unless the folder is the trash.
     */
    private fun finishActionMode() {
        actionMode?.finish()
        updateFabTheme()
    }

    /**
     * onlyNotify skips the FAB update, so search keeps the FAB hidden while results refresh;
     * exceptions are ignored, such as bind not being set yet.
     */
    internal fun updateList(onlyNotify: Boolean = false) {
        try {
            if (!onlyNotify) {
                updateFabTheme()
            }
            adapter.notifyDataSetChanged()
            bind.emptyView?.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            EventBusWrapper.post(RefreshFolderListEvent())
        } catch (ignore: Exception) {
        }
    }

    /**
     * The FAB is hidden before its icon is re-tinted and shown again only outside the trash, so in
     * the trash it stays hidden.
     */
    private fun updateFabTheme() {
        val fab = bind.fab
        if (fab != null) {
            fab.hide()
            val themeColor = ColorUtils.getThemeColor(fab.context, R.attr.themeToolbarIconColor)
            fab.setImageDrawable(DrawableUtils.tintDrawable(fab.drawable, themeColor))
            if (!NoteDao.isDeletedFolder(currentFolder)) {
                fab.show()
            }
        }
    }

    private fun hideFloatingButton() {
        bind.fab?.let {
            it.hide()
        }
    }

    private fun search(query: CharSequence?) {
        // A blank query empties the list instead of showing everything, until a real query
        // arrives; a search still running is dropped.
        if (query.isNullOrBlank()) {
            searchJob?.cancel()
            notes.clear()
            updateList(true)
            return
        }

        searchJob?.cancel()

        // Runs searchAndShow on the IO dispatcher through asyncWithLifecycle with this fragment,
        // and keeps the result in searchJob so the next query can cancel it.
        searchJob = GlobalScope.asyncWithLifecycle(this, Dispatchers.IO) { searchAndShow(query) }
    }

    /**
     * Returns the live list the adapter shows, not a copy, so changes made through it change what
     * the list displays.
     */
    fun getNotes(): MutableList<Note> = notes

    fun getCurrentFolder(): Folder? {
        return currentFolder
    }

    /**
     * A note started from inside a folder is created with that folder's id; with no folder it
     * starts without one.
     */
    private fun openEditFragment() {
        val folder = currentFolder
        val editFragment = if (folder != null) {
            EditFragment.newInstanceWithFolder(folder.objectId)
        } else {
            EditFragment.newInstance()
        }
        if (activity is MainActivity) {
            (activity as MainActivity).showEditFragment(editFragment)
        }
    }

    /**
     * Does nothing when the host activity is not MainActivity.
     */
    private fun openNote(noteObjectId: String?) {
        (activity as? MainActivity)?.openEditNote(noteObjectId)
    }

    private fun openPreview(isMarkdown: Boolean, id: String?) {
        FullPreviewActivity.startWithNoteId(activity, id, isMarkdown)
    }

    /**
     * With the "check_note_change_point" preference off, any badge is removed. Otherwise
     * cloudRedPointCount runs on IO, and a count of 0 or less, or a cloud action view that exists
     * but is not visible, also removes the badge.
     */
    private fun checkCloudRedPoint() {
        if (SpUtils.get("check_note_change_point", true) == false) {
            clearToolbarOverlay()
            return
        }
        lifecycleScope.launchWhenCreated {
            val redPointNum = withContext(Dispatchers.IO) {
                cloudRedPointCount()
            }

            if (redPointNum <= 0) {
                clearToolbarOverlay()
                return@launchWhenCreated
            }

            try {
                val view = ToolbarHelper.findCloudActionView(toolbar)
                if (view != null && view.visibility != View.VISIBLE) {
                    clearToolbarOverlay()
                    return@launchWhenCreated
                }

                // The old badge is always cleared first, so repeated calls never stack more than
                // one dot on the overlay.
                clearToolbarOverlay()
                if (view != null) {
                    val overlay = view.overlay
                    if (overlay != null) {
                        val drawable = DotBadgeDrawable()
                        val wh = view.width
                        drawable.setColor(0xFFFA5555.toInt())
                        // The dot fills a square as wide as the cloud action view, drawn in the
                        // fixed ARGB color set above.
                        drawable.setBounds(0, 0, wh, wh)
                        overlay.add(drawable)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
