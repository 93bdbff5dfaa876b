/*
 * Shows a small note-entry window that is pre-filled from incoming text, lets the user paste
 * clipboard text, choose a folder, and either save or open the text in MainActivity. onCreate
 * reads the intent, sizes the root view, and wires the buttons. It then calls updateFolderList,
 * which loads folders on the IO dispatcher, builds the folder popup, and finally focuses the
 * editor and shows the keyboard. The folders list and currentFolder are shared state:
 * updateFolderList fills folders, the popup reads it, and updateFolderLabel sets currentFolder,
 * whose objectId saveNote passes to startSave.
 */
package xyz.bribeto.note.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.doOnAttach
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mad.minimalnote.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import xyz.bribeto.note.databinding.ActivityShareToBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.extentions.toPxInt
import xyz.bribeto.note.extentions.show
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.service.startSave
import xyz.bribeto.note.ui.adapter.FolderPopupAdapter
import xyz.bribeto.note.util.ClipboardUtils
import xyz.bribeto.note.util.ScreenUtils

class ShareToActivity : AppCompatActivity() {

    private val binding by lazy { ActivityShareToBinding.inflate(layoutInflater) }

    private val folders = ArrayList<Folder>()
    /**
     * Stays null until the folder list has loaded, so a save made before then passes a null folder
     * id.
     */
    private var currentFolder: Folder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(binding) {
            val editText = etContent
            val btnPaste = icPaste
            val btnMore = icMore
            val btnNeg = btnCancel
            val btnPos = btnSave

            // 处理 Intent (PROCESS_TEXT 或 NEW_QUICK_NOTE)
            val srcText = when (intent?.action) {
                // Both actions read EXTRA_PROCESS_TEXT; any other action, or a missing intent,
                // leaves the editor empty.
                Intent.ACTION_PROCESS_TEXT,
                "xyz.bribeto.note.NEW_QUICK_NOTE" -> intent?.getStringExtra(Intent.EXTRA_PROCESS_TEXT)
                else -> null
            }
            if (!srcText.isNullOrEmpty()) {
                editText.setText(srcText)
            }

            // 设置窗口宽度
            if (root.isAttachedToWindow) {
                // Width is the smaller of 320.toPxInt() and 80% of the screen width; for example,
                // a 1000 px screen gives 800, and the result is min(320.toPxInt(), 800).
                root.layoutParams = root.layoutParams.apply {
                    width = minOf(320.toPxInt(), (ScreenUtils.getScreenWidth() * 0.8f).toInt())
                }
            } else {
                // If the view is not attached yet, the same sizing is applied once it attaches.
                root.doOnAttach {
                    it.layoutParams = it.layoutParams.apply {
                        width = minOf(320.toPxInt(), (ScreenUtils.getScreenWidth() * 0.8f).toInt())
                    }
                }
            }

            // 获取剪切板
            val clipboardText = ClipboardUtils.getClipboardText()?.takeIf { it.isNotBlank() }
            // The paste button appears only if the clipboard held non-blank text at creation, and
            // it always pastes that captured string even if the clipboard changes later.
            if (clipboardText != null) {
                btnPaste.show()
                btnPaste.setOnClickListener { pasteText(editText, clipboardText, it) }
            }

            // 按钮事件
            btnMore.setOnClickListener { showMoreMenu(editText, it) }
            btnNeg.setOnClickListener { goBack(it) }
            btnPos.setOnClickListener { saveNote(editText, it) }

            // 加载所有分组
            updateFolderList()
        }
    }

    private fun pasteText(editText: EditText, clipboardText: String, view: View) {
        // Any exception thrown while editing is swallowed, leaving the text as it was.
        try {
            val index = editText.selectionStart
            // Inserts at the cursor only when the text is non-blank and 0 < index < length; for
            // "abc", cursor 1 inserts after "a", while cursor 0 or 3 appends.
            val editable = editText.text?.takeIf { it.isNotBlank() && index > 0 && index < it.length }
            if (editable != null) {
                editable.insert(index, clipboardText)
                // Moves the cursor to just after the pasted text, for example to 1 +
                // clipboardText.length.
                editText.setSelection(index + clipboardText.length)
            } else {
                editText.append(clipboardText)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 显示更多操作
     */
    private fun showMoreMenu(editText: EditText, view: View) {
        val themedContext = ContextThemeWrapper(view.context, R.style.AppLight)
        val menu = PopupMenu(themedContext, view, Gravity.END)
        val menuItem = menu.menu.add("进入便签")
        menuItem.setOnMenuItemClickListener {
            val intent = Intent(view.context, MainActivity::class.java)
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, editText.text.toString())
            // Finishing is posted one second later, so this window closes after MainActivity has
            // been started.
            view.postDelayed({ finishDelayed() }, 1000)
            startActivity(intent)
            true
        }
        menu.show()
    }

    /**
     * 延迟一段时间后关闭
     */
    private fun finishDelayed() {
        // Finishes at once; the delay comes only from the postDelayed in showMoreMenu.
        finish()
    }

    private fun goBack(view: View) {
        onBackPressed()
    }

    private fun saveNote(editText: EditText, view: View) {
        val content = editText.text.toString()
        // Empty content skips the save, but the window still closes through onBackPressed.
        if (content.isNotEmpty()) {
            startSave(view.context, content, currentFolder?.objectId)
        }
        onBackPressed()
    }

    /**
     * 更新当前显示的分组名
     */
    private fun updateFolderLabel(folder: Folder?) {
        this.currentFolder = folder
        binding.tvFolder.text = folder?.name ?: getString(R.string.folder_all)
    }

    /**
     * 刷新分组显示
     */
    private fun updateFolderList() {
        // The block runs once the lifecycle is started and suspends while it is stopped.
        lifecycleScope.launchWhenStarted {
            // 获取全部分组
            val list = withContext(Dispatchers.IO) {
                NoteDao.getAllFolders()
            }
            // This placeholder is inserted at index 0, so popup position 0 maps to it, and
            // choosing it saves with the default objectId of Folder().
            val allFolder = Folder().apply {
                name = getString(R.string.folder_all)
            }
            val data = ArrayList(list)
            data.add(0, allFolder)
            folders.clear()
            folders.addAll(data)
            updateFolderLabel(allFolder)
            // 点击分组名时弹出分组选择列表
            binding.tvFolder.setOnClickListener { view ->
                val popupView = View.inflate(view.context, R.layout.popup_folder_main, null)
                val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
                // With more than four entries, the list height is fixed at 240 dp so that it
                // scrolls.
                if (folders.size > 4) {
                    recyclerView.layoutParams.height = ScreenUtils.dpToPx(240f)
                }
                recyclerView.layoutManager = LinearLayoutManager(view.context)
                val adapter = FolderPopupAdapter(folders)
                recyclerView.adapter = adapter
                adapter.selectByObjectId((currentFolder ?: allFolder).objectId)
                val selectedPosition = adapter.getSelectedPosition()
                // A selected position beyond 4 is scrolled into view.
                if (selectedPosition > 4) {
                    recyclerView.scrollToPosition(selectedPosition)
                }
                val popupWindow = PopupWindow(popupView, ScreenUtils.dpToPx(240f), ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true
                // Being focusable and outside-touchable with a transparent background lets taps
                // outside the popup dismiss it.
                popupWindow.isFocusable = true
                popupWindow.showAsDropDown(binding.tvFolder, ScreenUtils.dpToPx(12f), 0)
                // The position indexes folders, the same list passed to the adapter.
                adapter.setOnItemClickListener { _, position ->
                    updateFolderLabel(folders[position])
                    popupWindow.dismiss()
                }
            }
            // 稍作延迟
            delay(100)
            // 设置焦点
            binding.etContent.requestFocus()
            // 显示键盘
            val inputMan = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Called after the 100 ms delay and the focus request, so the keyboard targets the
            // focused editor.
            inputMan.showSoftInput(binding.etContent, 0)
        }
    }
}
