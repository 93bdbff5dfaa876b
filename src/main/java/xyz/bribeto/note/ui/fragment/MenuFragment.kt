/*
 * Builds the navigation drawer menu: the account header, night-mode switch, settings entry and a
 * folder list with "all" and "deleted" rows. loadData reads folders and note counts on the IO
 * dispatcher, then rebuilds the folder rows on the main thread and highlights the one whose id
 * equals lastFolderId. Choosing a folder posts a ChangeFolderEvent, and this fragment also
 * subscribes to that event to refresh its highlight. Event subscriptions start in initViews and
 * end in onDestroyView. Folder create, rename and delete go through dialogs whose callbacks call
 * loadData again.
 */
package xyz.bribeto.note.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.mad.minimalnote.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import xyz.bribeto.note.annotation.ProguardKeep
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.databinding.FragmentMenuBinding
import xyz.bribeto.note.databinding.ItemFolderBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.AppThemeChangeEvent
import xyz.bribeto.note.event.ChangeFolderEvent
import xyz.bribeto.note.event.OnEvernoteLoginEvent
import xyz.bribeto.note.event.RefreshFolderListEvent
import xyz.bribeto.note.extentions.hide
import xyz.bribeto.note.extentions.loadImage
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.net.AccountUtils
import xyz.bribeto.note.ui.activity.CommonActivity
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DialogUtils
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * Several actions close the drawer through MainActivity and then wait 300–350 ms before opening a
 * dialog or screen, so the drawer can finish closing first.
 */
class MenuFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any use of it before that throws, because a lateinit property has
     * not been set yet.
     */
    private lateinit var binding: FragmentMenuBinding

    @ProguardKeep
    private var allFolder: Folder? = null
    private var deleteFolder: Folder? = null


    /**
     * Read once when the fragment instance is created. This class updates it only in memory, in
     * selectFolder and changeToFolder.
     */
    private var lastFolderId: String = SpUtils.get("last_folder", "")

    override val layoutId: Int = R.layout.fragment_menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMenuBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Pairs with the register call in initViews, so event handlers that touch binding stop once
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusWrapper.unregister(this)
    }

    override fun initViews() {
        // Registered before loadData runs, so refresh and folder-change events posted from now on
        // reach this fragment.
        EventBusWrapper.register(this)

        binding.login.setOnClickListener {
            val act = activity as? MainActivity
            act?.closeDrawer()
            binding.login.postDelayed({ DialogUtils.shareText(activity, "clk_menu_login") }, 300)
        }
        binding.layoutNightMode.setOnClickListener { binding.cbNightMode.isChecked = !binding.cbNightMode.isChecked; toggleNightMode() }
        binding.layoutSetting.setOnClickListener { (activity as? MainActivity)?.openSettingsDelayed() }
        binding.llFolderDelete.setOnClickListener { selectDeleteFolder() }
        binding.llFolderAll.setOnClickListener { selectAllFolder() }
        binding.layoutNewFolder.setOnClickListener { createNewFolder() }

        binding.cbNightMode.isChecked = ColorUtils.isNightTheme()

        binding.cbNightMode.setOnClickListener { toggleNightMode() }

        reloadLoginState()

        binding.tvGetPro.setOnClickListener {
            val act = activity as? MainActivity
            act?.closeDrawer()
            binding.tvGetPro.postDelayed({ DialogUtils.shareText(activity, "clk_menu_pro") }, 300)
        }

        // These must be set before the "all" and "deleted" rows are tapped. Otherwise selectFolder
        // receives null and returns without doing anything.
        deleteFolder = Folder.newDeleteFolder()
        allFolder = Folder.newAllFolder()

        loadData()
    }

    /**
     * 重新加载登录状态，根据登录状态显示不同内容
     */
    fun reloadLoginState() {
        // Can be called again from outside to refresh the header, so every visibility, background
        // and image is set on each call instead of being set once.
        binding.tvGetPro.visibility = if (Constants.packageMatches) View.GONE else View.VISIBLE
        binding.layoutLogin.visibility = if (Constants.isDebugBuild) View.GONE else View.VISIBLE

        // The background is rebuilt from the current theme attribute, so calling this again after
        // a theme change picks up the new colour.
        view?.background = ColorDrawable(ColorUtils.getThemeColor(requireContext(), R.attr.themeContentBackgroundColor))

        if (AccountUtils.hasOpenUid()) {
            val pathAvatar = SpUtils.get("path_avatar_bg", "") as String
            if (pathAvatar.isNotBlank()) {
                // Both the disk and memory caches are skipped, so a new image saved under the same
                // path is read again instead of a stale copy being shown.
                Glide.with(activity).load(pathAvatar).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        if (resource != null) {
                            binding.login.setImageBitmap(resource)
                        }
                    }
                })
            } else {
                binding.login.loadImage(SpUtils.get("wx_avatar", ""))
            }
            val nickName = SpUtils.get("wx_nickname", "") as String
            binding.tvUsername.text = nickName.trim()
        } else {
            binding.login.setImageResource(R.drawable.default_avatar)
            binding.tvUsername.setText(R.string.unlogin)
            // With no open uid the login layout is hidden, whatever the top of this method set.
            binding.layoutLogin.hide()
        }

        // If a menu background path is stored, it is loaded the same uncached way as the avatar.
        // If not, a transparent resource clears any earlier image.
        val pathBg = SpUtils.get("path_menu_bg", "") as String
        if (pathBg.isNotBlank()) {
            Glide.with(activity).load(pathBg).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (resource != null) {
                        binding.ivMenuBg.setImageBitmap(resource)
                    }
                }
            })
        } else {
            binding.ivMenuBg.setImageResource(R.color.transparent)
        }
    }

    /**
     * The current theme is saved before switching to night, so unchecking can restore it. For
     * example, if the theme is "blue", checking saves "blue" and sets "night", and unchecking sets
     * "blue" again. If nothing was ever saved, the stored default is applied.
     */
    private fun toggleNightMode() {
        val checked = binding.cbNightMode.isChecked
        SpUtils.save("system_dark_theme", false)
        val newTheme: String
        if (checked) {
            SpUtils.save("last_theme_str", ColorUtils.getThemeStr())
            newTheme = "night"
        } else {
            newTheme = SpUtils.get("last_theme_str", "")
        }
        ColorUtils.setThemeStr(newTheme)
        // Posted on the default EventBus so other listeners can apply the new theme.
        EventBus.getDefault().post(AppThemeChangeEvent())
    }


    private fun createNewFolder() {
        (activity as? MainActivity)?.closeDrawer()
        // The create dialog's callback runs loadData, so the new folder appears in the list.
        view?.postDelayed({ NoteHelper.showCreateFolderDialog(activity) { loadData() } }, 350)
    }

    /**
     * Does not rebuild the list itself. The highlight is updated when the posted ChangeFolderEvent
     * reaches changeToFolder in this registered fragment.
     */
    private fun selectFolder(folder: Folder?) {
        if (folder == null) return
        lastFolderId = folder.objectId
        EventBusWrapper.post(ChangeFolderEvent(folder))
    }

    private fun selectDeleteFolder() {
        selectFolder(deleteFolder)
        (activity as? MainActivity)?.closeDrawer()
    }

    private fun selectAllFolder() {
        selectFolder(allFolder)
        (activity as? MainActivity)?.closeDrawer()
    }

    private fun loadData() {

        // Each run clears layoutFolderList before adding rows, so repeated calls (after dialogs
        // and events) never duplicate rows.
        lifecycleScope.launchWhenCreated {
            val folders = withContext(Dispatchers.IO) {
                val folders = NoteDao.getAllFolders()
                // Note counts are filled in on the IO thread, so buildFolderView can show
                // noteCount without further queries.
                NoteDao.fillNoteCounts(folders)
                (activity as? MainActivity)?.getMainFragment()?.updateFolderList()
                folders
            }


            binding.layoutFolderList.removeAllViews()

            for (folder in folders) {
                val itemView = buildFolderView(folder)
                itemView.setOnClickListener {
                    (activity as? MainActivity)?.closeDrawer()
                    selectFolder(folder)
                }
                itemView.setOnLongClickListener {
                    showFolderMenu(itemView, folder)
                    true
                }

                // Only the row whose objectId equals lastFolderId is marked selected. Every other
                // row is explicitly cleared.
                itemView.isSelected = lastFolderId == folder.objectId
                binding.layoutFolderList.addView(itemView)
            }

            // The fixed rows follow the same rule. "All" is highlighted when the stored id is
            // empty, and "deleted" when it is "-1".
            binding.llFolderAll.isSelected = lastFolderId == ""
            binding.llFolderDelete.isSelected = lastFolderId == "-1"

            // The two totals come from separate IO calls, each switching back to the main thread
            // before its text is set.
            val allCount = withContext(Dispatchers.IO) { NoteDao.countNotesInFolder("").toString() }
            binding.tvAllCount.text = allCount

            val deleteCount = withContext(Dispatchers.IO) { NoteDao.countNotesInFolder("-1").toString() }
            binding.tvDeletedCount.text = deleteCount
        }
    }


    /**
     * Inflated with attachToRoot false, so the caller can attach click listeners before adding the
     * row with addView.
     */
    private fun buildFolderView(folder: Folder): View {
        val parent = binding.layoutFolderList
        val folderBinding = ItemFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        folderBinding.tvName.text = folder.name
        folderBinding.tvCount.text = "${folder.noteCount}"
        folderBinding.ivIcon.setImageDrawable(VectorDrawableUtils.getFolderIcon(parent.context))
        return folderBinding.root
    }

    private fun showFolderMenu(itemView: View, folder: Folder) {
        val rename = itemView.resources.getString(R.string.rename)
        val delete = itemView.resources.getString(R.string.delete)
        val more = itemView.resources.getString(R.string.more)

        // Anchored to the row's name text and aligned to its end.
        val popupMenu = PopupMenu(itemView.context, itemView.findViewById(R.id.tv_name), Gravity.END)
        popupMenu.menu.add(rename)
        popupMenu.menu.add(delete)
        popupMenu.menu.add(more)

        // The items have no ids, so the clicked item is matched by comparing its title with the
        // three localized strings. If two of those strings were equal, the earlier branch would
        // win.
        popupMenu.setOnMenuItemClickListener { item: MenuItem? ->
            val title = item?.title
            if (title == rename) {
                renameFolder(itemView.context, folder)
            } else if (title == delete) {
                showDeleteFolderDialog(itemView.context, folder)
            } else if (title == more) {
                if (activity is MainActivity) {
                    (activity as MainActivity).closeDrawer()
                    // The start is posted on the drawer layout view with a delay, so the drawer
                    // can close first. If that view is not found, nothing is started.
                    activity?.findViewById<View>(R.id.drawerLayout)?.postDelayed({
                        CommonActivity.start(itemView.context, EditFolderFragment::class.java)
                    }, 300)

                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        popupMenu.show()
    }

    private fun renameFolder(context: Context, folder: Folder) {
        NoteHelper.showRenameFolderDialog(context, folder) { loadData() }
    }

    private fun showDeleteFolderDialog(context: Context, folder: Folder) {
        // A folder with no notes is deleted at once, without a confirmation dialog. A folder with
        // notes needs confirmation first.
        if (folder.noteCount == 0L) {
            NoteDao.deleteFolder(folder)
            // After either kind of delete, a new "all" folder is selected and the list reloaded,
            // so the highlight never points at the removed folder.
            selectFolder(Folder.newAllFolder())
            loadData()
            return
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.delete_folder)
            .setMessage(R.string.delete_folder_alert)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                NoteDao.deleteFolder(folder)
                selectFolder(Folder.newAllFolder())
                loadData()
            }.setNegativeButton(R.string.cancel, null).show()
    }

    @Subscribe
    fun changeToFolder(event: ChangeFolderEvent) {
        try {
            // A null folder maps to the empty id, which highlights the "all" row. Any exception
            // from this handler is printed, not thrown.
            lastFolderId = event.folder?.objectId ?: ""

            loadData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Subscribe
    fun onEvernoteLogin(event: OnEvernoteLoginEvent) {
        // The only feedback for this event is a short toast for success or failure.
        if (event.loggedIn) {
            ToastUtils.showShort("cloud config success!")
        } else {
            ToastUtils.showShort("cloud config failure!")
        }
    }

    @Subscribe
    fun refreshFolderList(event: RefreshFolderListEvent) {
        // Lets other screens ask this menu to reload its folders and counts.
        loadData()
    }

    companion object {

        /**
         * Arguments are set to an empty Bundle; this class reads nothing from them.
         */
        fun newInstance(): MenuFragment {
            val args = Bundle()
            val fragment = MenuFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
