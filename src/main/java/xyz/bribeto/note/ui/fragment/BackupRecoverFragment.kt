/*
 * Lists the backup archives in the app's chosen document folder, creates new backups from all
 * notes, and restores notes from a chosen backup. loadBackupFiles rebuilds the shared backupFiles
 * field, and the inner BackupFileAdapter renders that list. Every row action (restore, share,
 * info, delete) uses the row's position in that list to find its file. Backups and restores run in
 * coroutines that show a spinner dialog, hand the file work to the IO dispatcher, and clear a
 * reentry flag when they finish. The data folder text is refreshed on each resume, and its two
 * buttons act only when the host is a BackupActivity.
 */
package xyz.bribeto.note.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.mad.minimalnote.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.delegate.viewBindingFragment
import xyz.bribeto.note.databinding.FragmentBackupRecoverBinding
import xyz.bribeto.note.databinding.ItemBackupFileBinding
import xyz.bribeto.note.databinding.ItemBackupFileMenuBinding
import xyz.bribeto.note.extentions.asyncWithLifecycle
import xyz.bribeto.note.lib.ActivityResultManager
import xyz.bribeto.note.model.BackupInfo
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.ui.activity.CommonActivity
import xyz.bribeto.note.util.AppIns
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.FileHelper
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.PrettyDateUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.StringUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils

class BackupRecoverFragment : BaseFragment() {
    /**
     * Reentry guards: startRecover and backupNotes return at once while their flag is set, and
     * each clears it in a finally block.
     */
    private var isRecovering: Boolean = false
    private var isBackingUp: Boolean = false

    private val binding: FragmentBackupRecoverBinding by viewBindingFragment(FragmentBackupRecoverBinding::bind)

    private lateinit var adapter: BackupFileAdapter
    /**
     * Rows of the list in display order. The adapter and the delete, share and info actions all
     * index it by adapter position. It is only replaced after a load that built rows, and it is
     * shrunk with removeAt plus notifyItemRemoved so the list and the RecyclerView stay in step.
     */
    private val backupFiles = ArrayList<BackupFile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_backup_recovery, menu)
    }

    /**
     * Every branch, including unknown item ids, returns true, so the item is always reported as
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_backup_setting) {
            BackupSettingsFragment().show(
                parentFragmentManager, BackupSettingsFragment::class.java.name
            )
        } else if (itemId == R.id.action_backup) {
            // A backup needs both a granted data folder and at least one note, and the toast asks
            // the user to pick the folder first. The confirmation dialog shows the note count, and
            // only its OK button calls backupNotes.
            if (!FileHelper.hasAppDataDir()) {
                ToastUtils.showShort("请先选择保存数据的文件夹")
                return true
            }
            val notes = NoteDao.getNotes()
            if (notes.size <= 0) {
                ToastUtils.showShort(R.string.no_note)
                return true
            }
            AlertDialog.Builder(requireActivity()).setTitle(R.string.data_export)
                .setMessage(getString(R.string.tip_check_backup, notes.size))
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok
                ) { _, _ -> backupNotes(notes) }.show()
        } else if (itemId == R.id.action_help) {
            CommonActivity.startWithBundle(
                activity,
                WebviewFragment::class.java,
                WebviewFragment.createArguments("https://notes-help.example/note-help/data-tip.html")
            )
        } else if (itemId == R.id.action_refresh) {
            loadBackupFiles()
        } else if (itemId == R.id.action_import_manual) {
            if (activity == null) {
                return true
            }
            // Any openable document can be picked. The result goes to onImportResult, which copies
            // it into the note folder.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*" // MIME type, e.g., "image/*" for images
            }
            ActivityResultManager(requireActivity()).launch(intent) { resultCode: Int, data: Intent? ->
                onImportResult(resultCode, data)
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so the path reflects a folder chosen in the directory picker
        // after the user returns from it.
        updateBackupPathText()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override val layoutId: Int
        get() = R.layout.fragment_backup_recover

    override fun initViews() {
        // Temporary files are cleared before the first list load. The pull-to-refresh gesture and
        // the refresh menu item both reuse loadBackupFiles.
        NoteHelper.clearTempFiles()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = BackupFileAdapter()
        binding.recyclerView.adapter = adapter
        binding.refreshLayout?.setColorSchemeColors(ColorUtils.getAccentColor(requireContext()))
        binding.refreshLayout?.setOnRefreshListener { this.loadBackupFiles() }
        loadBackupFiles()
    }

    /**
     * Turns a tree document URI into a file-system-like path, used for display only.
     * File(...).path first drops repeated and trailing separators. For "/tree/primary:Notes", the
     * last "/primary:" starts at index 5, the rest is "Notes", and the result is the external
     * storage directory plus "/Notes". Without that marker, "/tree/1234-ABCD:MyData" becomes
     * "/1234-ABCD/MyData" and then "/storage//1234-ABCD/MyData". A URI with no path gives an empty
     * string.
     */
    fun Uri.uriToDisplayPath(): String {
        var docPath = this.path ?: return ""
        docPath = File(docPath).path
        val pos = docPath.lastIndexOf("/primary:")
        if (pos >= 0) {
            // 内部存储
            val basePath = Environment.getExternalStorageDirectory().path
            val relativePath = docPath.substring(pos + "/primary:".length)
            return "$basePath/$relativePath"
        } else {
            // 外部存储（SD卡）
            // 需要提取类似 /storage/xxxx-xxxx/ 这样的路径
            // docPath 示例: /tree/xxxx-xxxx:/MyData
            docPath = docPath.replace("/tree", "").replace(":", "/")
            return "/storage/$docPath"
        }
    }

    private fun updateBackupPathText() {
        val uri = FileHelper.getAppDataUri()
        if (uri != null) {
            // One text color is used when a folder URI is stored. Another is used when none is,
            // and the text then tells the user that backups cannot be made.
            binding.dataDirText.text = "数据文件夹：${uri.uriToDisplayPath()}"
            binding.dataDirText.setTextColor(0xFF67C23A.toInt())
        } else {
            binding.dataDirText.text = "未检测到授权文件夹，无法备份数据"
            binding.dataDirText.setTextColor(0xFFF56C6C.toInt())
        }
        // helpButton and setupButton are wired to onHelpClick and onSetupClick. Both act only
        // when hosted by BackupActivity.
        binding.helpButton.setOnClickListener { v: View -> this.onHelpClick(v) }
        binding.setupButton.setOnClickListener { v: View -> this.onSetupClick(v) }
    }

    private fun onHelpClick(view: View) {
        val activity = activity
        if (activity is BackupActivity) {
            activity.showNeedPermissionTipDialog(true)
        }
    }

    private fun onSetupClick(view: View) {
        val activity = activity
        if (activity is BackupActivity) {
            activity.launchDirectoryPicker()
        }
    }

    /**
     * Only the OK button deletes. No dialog appears while the fragment is detached.
     */
    private fun showDeleteDialog(position: Int) {
        val activity = activity
        if (activity != null) {
            AlertDialog.Builder(activity).setMessage(getString(R.string.tip_delete_backup))
                .setNegativeButton(R.string.cancel, null).setPositiveButton(
                    R.string.ok
                ) { _, _ -> deleteBackupFile(position) }.show()
        }
    }

    /**
     * Deletes the document first, then removes the same position from backupFiles and notifies the
     * adapter, so the list and the RecyclerView stay aligned. The empty view appears when the last
     * row goes. An exception at any step is swallowed, and the remaining steps are skipped.
     */
    private fun deleteBackupFile(position: Int) {
        try {
            backupFiles[position].file.delete()
            backupFiles.removeAt(position)
            adapter.notifyItemRemoved(position)
            binding.emptyView.visibility = if ((backupFiles.size <= 0)) View.VISIBLE else View.GONE
        } catch (ignored: Exception) {
        }
    }

    /**
     * Ranks entries for sorting. A missing, unnamed, empty-named or non-directory entry gets 0,
     * names starting with autoBackup get 1, names starting with cloudBackup_ get 2, and any other
     * directory gets 3. onBindViewHolder uses the same two prefixes to pick icons.
     */
    private fun getBackupType(file: DocumentFile?): Int {
        if (file == null || file.name == null || !file.isDirectory) {
            return 0
        }
        val fileName = file.name!!
        if (fileName.isEmpty()) {
            return 0
        }
        if (fileName.startsWith("autoBackup")) {
            return 1
        } else if (fileName.startsWith("cloudBackup_")) {
            return 2
        } else {
            return 3
        }
    }

    /**
     * Higher rank sorts first, because type2 - type1 is positive when o2 ranks higher. For
     * example, o1 autoBackup (1) and o2 cloudBackup_x (2) give 1, which places o1 after o2. Equal
     * ranks sort by name in descending order. A null o2 name compares as equal, and a null o1 name
     * compares as empty.
     */
    private fun compareBackupFiles(o1: DocumentFile?, o2: DocumentFile): Int {
        val type1 = getBackupType(o1)
        val type2 = getBackupType(o2)
        return if (type1 != type2) {
            type2 - type1
        } else {
            o2.name?.compareTo(o1?.name ?: "") ?: 0
        }
    }

    @SuppressLint("DefaultLocale")
    private fun loadBackupFiles() {
        // Runs on the main thread in the fragment's lifecycle scope. The spinner is turned off on
        // both the early-return path and the normal path.
        lifecycleScope.launch {
            binding.refreshLayout?.isRefreshing = true
            val folder = FileUtils.getNoteDocumentFile()  // 返回 DocumentFile
            val files = folder?.listFiles()               // 获取 SAF-backed files
            // With no folder or no entries, the list field is not touched; only the adapter and
            // the empty view are refreshed.
            if (files.isNullOrEmpty()) {
                binding.refreshLayout?.isRefreshing = false
                updateEmptyState()
                return@launch
            }

            // This async inherits the main dispatcher from lifecycleScope, so sorting and label
            // building run there before await returns the new rows.
            val backupFiles = async {
                val fs = ArrayList<BackupFile>()

                // 排序
                files.sortWith { o1, o2 -> compareBackupFiles(o1, o2) }

                for (f in files) {
                    val format = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

                    val dateStr: String = format.format(Date(f.lastModified()))

                    // 使用 DocumentFile.length()
                    val lengthStr: String = Formatter.formatFileSize(activity, f.length())

                    // Each row label is the modified time as month.day hour:minute, then two
                    // spaces, a bar and two spaces, then the size formatted for the locale by
                    // Formatter.formatFileSize.
                    val name = String.format("%s  |  %s", dateStr, lengthStr)
                    fs.add(BackupFile(f, name, 0, 0))
                }

                fs
            }.await()

            // The local list shadows the field, hence the qualified this. The field is only
            // replaced when at least one row was built.
            if (backupFiles.isNotEmpty()) {
                this@BackupRecoverFragment.backupFiles.clear()
                this@BackupRecoverFragment.backupFiles.addAll(backupFiles)
            }

            binding.refreshLayout?.isRefreshing = false
            updateEmptyState()
        }
    }


    /**
     * Refreshes every row and shows the empty view when the adapter has no items. Any exception,
     * such as reading the lateinit adapter before it is assigned, is swallowed.
     */
    private fun updateEmptyState() {
        try {
            adapter.notifyDataSetChanged()
            binding.emptyView.visibility = if ((adapter.itemCount > 0)) View.GONE else View.VISIBLE
        } catch (ignored: Exception) {
        }
    }

    private fun backupNotes(notes: List<Note>) {
        // Guards against a second backup while one is running. The flag is cleared once the work
        // ends, whether or not it succeeded.
        if (isBackingUp) {
            return
        }
        isBackingUp = true
        val pd = ProgressDialog(activity)
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pd.setMessage(getString(R.string.waiting))

        // The work runs in async on the IO dispatcher, and pd is shown first and dismissed after
        // await. The share action passes the value returned by NoteHelper.createBackupZip to
        // IntentUtils.shareFile.
        GlobalScope.asyncWithLifecycle(this, Dispatchers.Main) {
            pd.show()
            // If createBackupZip throws, the finally block still dismisses the dialog and clears
            // the flag. The exception then leaves the block, so neither the Snackbar nor the
            // reload runs.
            val backupUri = try { async(Dispatchers.IO) {
                NoteHelper.createBackupZip(notes)
            }.await() } finally {
                pd.dismiss()
                isBackingUp = false
            }

            Snackbar.make(
                binding.recyclerView, getString(R.string.tip_backup_success), Snackbar.LENGTH_SHORT
            ).setAction(R.string.share
            ) { v: View? ->
                try {
                    IntentUtils.shareFile(requireActivity(), backupUri)
                } catch (ignored: Exception) {
                }
            }

                .show()
            // Reloads the list so the new backup appears in it.
            loadBackupFiles()
        }
    }

    /**
     * Restores from one backup. The note JSON folder is emptied, the backup is unzipped into the
     * note folder, settings from backup_info.json are applied, and each extracted note file is
     * saved. The Snackbar reports how many notes were saved.
     */
    private fun startRecover(backupDir: DocumentFile) {
        if (this.isRecovering) {
            return
        }
        this.isRecovering = true
        val pd = ProgressDialog(activity)
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pd.setMessage(getString(R.string.waiting))

        GlobalScope.asyncWithLifecycle(this, Dispatchers.Main) {
            pd.show()
            val num = try { async(Dispatchers.IO) {
                // Emptying the JSON folder first means listFiles below finds only notes from this
                // backup.
                FileUtils.deleteRecursive(FileUtils.getNoteJsonDir())
                FileUtils.unzipDocumentFile(backupDir, FileUtils.getNoteDir())
                val notesDir = File(FileUtils.getNoteJsonDir())
                val metaJson = File(FileUtils.getNoteDir() + File.separator + "backup_info.json")
                val noteFiles = notesDir.listFiles()
                var restoredCount = 0

                val gson = Gson()

                try {
                    // Settings from the backup are written only when no webdav_url is stored yet,
                    // so any existing ones are kept. A missing or unreadable backup_info.json is
                    // logged, and the note restore continues.
                    val meta = gson.fromJson(metaJson.readText(), BackupInfo::class.java)
                    if (SpUtils.get("webdav_url", "").isBlank()) {
                        SpUtils.save("webdav_url", meta.webdav_url)
                        SpUtils.save("webdav_username", meta.webdav_username)
                        SpUtils.save("webdav_pwd", meta.webdav_pwd)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val passcodeEnabled =
                    SettingFragment.isPasscodeEnabled()
                for (f in noteFiles) {
                    try {
                        val note = gson.fromJson(f.readText(), Note::class.java)
                        // A note file's name is its folder name followed by the note's objectId.
                        // For objectId "abc", a file named "Workabc" yields folder "Work", which
                        // is looked up by name and created when absent. A file named exactly "abc"
                        // leaves a blank prefix, so the note gets no folder. Files whose name does
                        // not end with the objectId are skipped.
                        if (!f.name.endsWith(note.objectId)) {
                            continue
                        }
                        val folderName =
                            f.name.substring(0, f.name.length - note.objectId.length)
                        if (!StringUtils.isBlank(folderName)) {
                            var folder: Folder? = NoteDao.getFolderByName(folderName)
                            if (folder == null) {
                                folder = NoteDao.createFolder(folderName)
                            }
                            note.folderId = folder!!.objectId
                        } else {
                            note.folderId = null
                        }

                        // A note stays locked only while a passcode is enabled on this device.
                        note.lock = passcodeEnabled && note.lock

                        NoteDao.saveOrUpdateNote(note)
                        restoredCount++
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                restoredCount
            }.await() } finally {
                // Runs on success or failure, so the guard and the dialog never outlive the work.
                this@BackupRecoverFragment.isRecovering = false
                pd.dismiss()
            }
            Snackbar.make(
                binding.recyclerView, getString(R.string.tip_recover_success, num), Snackbar.LENGTH_SHORT
            ).show()
        }

    }

    private fun shareBackupFile(position: Int) {
        // Shares the row's document URI through IntentUtils.
        IntentUtils.shareFile(requireContext(), backupFiles[position].file.uri)
    }

    private fun showFileInfo(position: Int) {
        val activity = activity
        if (activity != null) {
            val info: BackupFile = backupFiles[position]
            // The dialog lists the formatted size, the modification time as year-month-day
            // hour:minute, and the display path from uriToDisplayPath.
            AlertDialog.Builder(activity).setMessage(
                getString(
                    R.string.backup_file_info,
                    Formatter.formatFileSize(requireContext(),info.file.length()),
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(info.file.lastModified()),
                    info.file.uri.uriToDisplayPath()
                )
            ).show()
        }
    }

    private fun onImportResult(resultCode: Int, intent: Intent?) {
        // Copies the picked document into a new file in the note folder, named by a timestamp plus
        // .zip. The copy runs on IO. If the folder or the new file cannot be obtained, or any
        // stream step fails, nothing is copied, but the list is still reloaded on the main thread
        // afterward.
        if(resultCode == Activity.RESULT_OK && intent != null && intent.data != null){
            lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    try {
                        val contentResolver = AppIns.getApp().contentResolver
                        val documentFile = FileUtils.getNoteDocumentFile() ?: return@withContext
                        val targetFile = documentFile.createFile("zip/", PrettyDateUtils.formatFileTimestamp(Date()) + ".zip") ?: return@withContext
                        contentResolver.openOutputStream(targetFile.uri,"w")?.use { outputStream->
                            requireActivity().contentResolver.openInputStream(intent.data!!)?.use { inputStream->
                                inputStream.copyTo(outputStream)
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                loadBackupFiles()
            }
        }
    }

    /**
     * Renders backupFiles directly, so its count and rows follow that list.
     */
    private inner class BackupFileAdapter : RecyclerView.Adapter<BackFileViewHolder?>() {
        override fun getItemCount(): Int {
            return backupFiles.size
        }

        override fun onBindViewHolder(holder: BackFileViewHolder, position: Int) {
            val f: BackupFile = backupFiles[position]
            val file = f.file
            val name = file.name ?: ""
            holder.binding.tvFile.text = name
            holder.binding.tvFileInfo.text = f.name
            val icType: Int
            // Icons follow the same prefixes as getBackupType: autoBackup, cloudBackup_, and
            // everything else.
            if (name.startsWith("autoBackup")) {
                icType = R.drawable.ic_attach_file_grey_500_24dp
            } else if (name.startsWith("cloudBackup_")) {
                icType = R.drawable.cloud_outline
            } else {
                icType = R.drawable.cellphone_iphone
            }
            holder.binding.icFileType.setImageDrawable(VectorDrawableUtils.getDrawable(icType))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackFileViewHolder {
            val holder =
                BackFileViewHolder(ItemBackupFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            // Listeners are set once per holder and read holder.adapterPosition at click time.
            // They therefore act on the row's current position after deletions shift rows.
            holder.itemView.setOnClickListener { v: View ->
                onItemClick(this@BackupRecoverFragment, holder, v)
            }
            holder.binding.ivActions.setOnClickListener { v: View ->
                showItemMenu(
                    holder, this@BackupRecoverFragment, this@BackupFileAdapter, v)
            }
            return holder
        }

        /**
         * Backs the row action popup. The keys of menuList are 0 to 3, inserted in order, so the
         * SparseArray key lookup in getView matches list positions.
         */
        private inner class ListMenuAdapter(private val menuList: SparseArray<BackupFileMenu>) :
            BaseAdapter() {
            override fun getCount(): Int {
                return menuList.size()
            }

            override fun getItem(position: Int): Any {
                return position
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var itemView = convertView
                var itemBinding: ItemBackupFileMenuBinding? = null
                // A row is inflated only when no convertView is given, and its icon, title and
                // divider are set through that new binding. When showDivider is false the divider
                // is set to INVISIBLE, which keeps its space.
                if (itemView == null) {
                    itemBinding = ItemBackupFileMenuBinding.inflate(
                        LayoutInflater.from(
                            parent?.context
                        ), parent, false
                    )

                    itemView = itemBinding.root
                }
                val item = menuList[position]
                itemBinding?.ivIcon?.setImageDrawable(item.icon)
                itemBinding?.tvTitle?.text = item.title
                itemBinding?.divider?.getRoot()?.setVisibility(if (item.showDivider) View.VISIBLE else View.INVISIBLE)
                return itemView
            }
        }

        private fun onItemClick(
            fragment: BackupRecoverFragment, holder: BackFileViewHolder, view: View
        ) {

            // The view's context is cast to LifecycleOwner, so the hosting activity must be one.
            // The note count is read from the backup on IO before the confirm dialog opens, and
            // only OK starts the restore.
            GlobalScope.asyncWithLifecycle(view.context as LifecycleOwner, Dispatchers.Main) {
                ToastUtils.showShort(R.string.waiting)
                val backupFile: BackupFile = fragment.backupFiles[holder.adapterPosition]
                val notesCount = withContext(Dispatchers.IO){
                    // Only the first component, the note count, is shown; the folder count is not
                    // used.
                    val (count, foldersCount) = NoteHelper.countBackupEntries(backupFile.file)
                    count
                }

                AlertDialog.Builder(holder.itemView.getContext())
                    .setTitle(R.string.data_import).setMessage(
                        fragment.getString(
                            R.string.tip_import_data,
                            notesCount
                        )
                    ).setNegativeButton(
                        R.string.cancel,
                        null
                    ).setPositiveButton(
                        R.string.ok
                    ) { dialog: DialogInterface?, which: Int ->
                        fragment.startRecover(
                            backupFile.file
                        )
                    }.show()
            }


        }

        /**
         * Builds a four-entry popup anchored on the row's action icon: import, share, details and
         * delete. Only the delete entry draws a divider. The entry keys match the which values
         * handled in onMenuItemClick.
         */
        private fun showItemMenu(
            holder: BackFileViewHolder,
            fragment: BackupRecoverFragment,
            adapter: BackupFileAdapter,
            view: View
        ) {
            val context = holder.itemView.getContext()
            val listPopupWindow = ListPopupWindow(context)
            listPopupWindow.setAnchorView(holder.binding.ivActions)
            val menuItems = SparseArray<BackupFileMenu>()
            menuItems.put(
                0,
                BackupFileMenu(
                    fragment.getString(R.string.data_import),
                    VectorDrawableUtils.getImportDataIcon(),
                    false
                )
            )
            menuItems.put(
                1,
                BackupFileMenu(
                    fragment.getString(R.string.menu_share_to),
                    VectorDrawableUtils.getShareIcon(context),
                    false
                )
            )
            menuItems.put(
                2,
                BackupFileMenu(
                    fragment.getString(R.string.detail),
                    VectorDrawableUtils.getInfoIcon(),
                    false
                )
            )
            menuItems.put(
                3,
                BackupFileMenu(
                    fragment.getString(R.string.delete),
                    VectorDrawableUtils.getDeleteIcon(),
                    true
                )
            )

            // The popup is 200dp wide and shifted 160dp left and 10dp up from the anchor. It is
            // modal, so it receives touch and key input while open.
            listPopupWindow.width = ScreenUtils.dpToPx(200f)
            listPopupWindow.horizontalOffset = -ScreenUtils.dpToPx(160f)
            listPopupWindow.verticalOffset = -ScreenUtils.dpToPx(10f)
            listPopupWindow.isModal = true
            listPopupWindow.setAdapter(adapter.ListMenuAdapter(menuItems))
            listPopupWindow.setOnItemClickListener { parent: AdapterView<*>?, itemView: View?, which: Int, id: Long ->
                onMenuItemClick(
                    listPopupWindow,
                    fragment,
                    holder,
                    parent,
                    itemView,
                    which,
                    id
                )
            }
            listPopupWindow.show()
        }

        private fun onMenuItemClick(
            popupWindow: ListPopupWindow,
            fragment: BackupRecoverFragment,
            holder: BackFileViewHolder,
            parent: AdapterView<*>?,
            view: View?,
            which: Int,
            id: Long
        ) {
            // The popup closes before the action runs. Import here calls startRecover directly,
            // without the count dialog that a row tap shows. Delete still asks for confirmation.
            popupWindow.dismiss()
            when (which) {
                0 -> fragment.startRecover(fragment.backupFiles[holder.adapterPosition].file)
                1 -> fragment.shareBackupFile(holder.adapterPosition)
                2 -> fragment.showFileInfo(holder.adapterPosition)
                3 -> fragment.showDeleteDialog(holder.adapterPosition)
                else -> {}
            }
        }
    }
}
