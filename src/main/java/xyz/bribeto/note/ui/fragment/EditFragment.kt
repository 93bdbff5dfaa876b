package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mad.minimalnote.R
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import xyz.bribeto.note.databinding.FragmentEditBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.delegate.viewBinding
import xyz.bribeto.note.event.RefreshNoteListEvent
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.model.NoteImageView
import xyz.bribeto.note.model.NoteInfo
import xyz.bribeto.note.model.NoteTextView
import xyz.bribeto.note.ui.activity.MarkdownPreviewActivity
import xyz.bribeto.note.ui.activity.PreviewActivity
import xyz.bribeto.note.ui.adapter.NoteImageViewViewProvider
import xyz.bribeto.note.ui.adapter.NoteInfoViewProvider
import xyz.bribeto.note.ui.adapter.NoteTextViewViewProvider
import xyz.bribeto.note.ui.adapter.PlaceholderBean
import xyz.bribeto.note.ui.adapter.PlaceholderViewProvider
import xyz.bribeto.note.ui.widget.gallery.HGallery
import xyz.bribeto.note.ui.widget.history.HistoryStack
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.PrettyDateUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.countVisibleChars
import xyz.bribeto.note.wrapper.EventBusWrapper
import java.io.File
import java.util.UUID

/**
 * The note editor: one list holds the header, the note's text and image rows and a spacer; the
 * normal or markdown tool bar inserts at the cursor. The note is saved whenever the editor pauses,
 * which includes leaving it by back.
 */
class EditFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_edit

    private val binding by viewBinding(FragmentEditBinding::bind)

    private lateinit var note: Note

    /**
     * The content as last loaded or saved; the note is written only when it or a header flag
     * changed since.
     */
    private var savedContent = ""
    /**
     * Header toggles change no text, so this flag forces the next save on its own.
     */
    private var flagsChanged = false

    /**
     * Shared with the adapter: index 0 is always the header and the last entry the spacer.
     */
    private val items = ArrayList<Any>()
    private lateinit var adapter: MultiTypeAdapter
    private val infoProvider = NoteInfoViewProvider()
    /**
     * Each entry is a snapshot of the whole content, not a diff.
     */
    private val history = HistoryStack<String>()

    /**
     * The text row that last had focus: the tool bars insert into it and a picked image goes at
     * its cursor.
     */
    private var editHolder: NoteTextViewViewProvider.ViewHolder? = null

    val noteId: String
        get() = note.objectId

    companion object {
        /**
         * Results with any other request code are ignored in onActivityResult.
         */
        private const val REQUEST_IMAGE = 0x1a1

        /**
         * A line break followed by blank lines (spaces and ideographic spaces count as blank).
         */
        private val BLANK_LINES = Regex("\n([ \t\u3000]*\n)+")

        fun newInstance(noteId: String? = ""): EditFragment = EditFragment().apply {
            arguments = bundleOf("note_id" to noteId)
        }

        fun newInstanceWithFolder(folderId: String): EditFragment = EditFragment().apply {
            arguments = bundleOf("folder_id" to folderId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The formatter sheet gets this editor whenever it attaches, also when it is restored
        // with a recreated activity; so this comes before super restores it.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? EditorFormatterDialog)?.editFragment = this
        }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // An id with no active note (as "" from the add button) starts a new note in the given
        // folder.
        note = NoteDao.getActiveNote(arguments?.getString("note_id")) ?: NoteUtils.createNote("").apply {
            // Without a folder_id argument the new note goes into the all-notes folder.
            folderId = arguments?.getString("folder_id") ?: Folder.ALL_FOLDER_ID
        }
    }

    override fun initViews() {
        infoProvider.setListener(infoListener)
        val textProvider = NoteTextViewViewProvider()
        textProvider.setListener(textListener)
        val placeholderProvider = PlaceholderViewProvider()
        placeholderProvider.setOnClickCallback { focusLastText() }
        adapter = MultiTypeAdapter(items)
        adapter.register(NoteInfo::class.java, infoProvider)
        adapter.register(NoteTextView::class.java, textProvider)
        adapter.register(NoteImageView::class.java, NoteImageViewViewProvider())
        adapter.register(PlaceholderBean::class.java, placeholderProvider)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        showContent(note.detail)
        // The baseline comes from the rebuilt rows rather than from note.detail, so that opening a
        // note, with no edit, never counts as a change even if the rows do not give back the
        // stored text exactly.
        savedContent = getContent()
        // The opening state is the first history entry, so undo can return to it.
        history.push(savedContent)
        updateTools()
        bindTools()

        // The tool bars show only while the keyboard is up.
        val tools = binding.bottomToolsLayout
        // Hidden until the keyboard reports itself visible.
        tools.visibility = View.GONE
        KeyboardObserver(requireActivity()).observeKeyboard({ visible, _ ->
            tools.visibility = if (visible) View.VISIBLE else View.GONE
        }, {})
    }

    override fun onPause() {
        super.onPause()
        saveNote()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        addMenuItem(menu, R.string.undo, R.drawable.ic_undo_white_24dp) { undo() }
        addMenuItem(menu, R.string.redo, R.drawable.ic_redo_white_24dp) { redo() }
        addMenuItem(menu, R.string.previewTitle, R.drawable.ic_visibility_black_24dp) { openPreview() }
        addMenuItem(menu, R.string.more, R.drawable.ic_menu_white_24dp) { showFormatter() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's navigation icon leaves the editor the way back does.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The gallery result, handed on by MainActivity: the picked image is compressed into the image
     * folder and its tag goes in at the cursor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val path = data?.getStringExtra("extra_path")
        // A cancelled pick, another request or a result without a path inserts nothing.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || path == null) {
            return
        }
        lifecycleScope.launch {
            // The random name keeps each picked image from overwriting an earlier one; a failed
            // compression inserts nothing.
            val file = compressImage(path, File(FileUtils.getImageDir()), "${UUID.randomUUID()}.png") ?: return@launch
            // Only the dimensions are read, no pixels; a file that cannot be decoded gives -1 for
            // both.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            // E.g. a 1080x720 picture gives "<image w=1080 h=720 describe= name=<uuid>.png>", with
            // describe left empty.
            insertAtCursor("<image w=${options.outWidth} h=${options.outHeight} describe= name=${file.name}>")
        }
    }

    /**
     * The note's text as it stands: text and image tags in row order.
     */
    fun getContent(): String = items.joinToString("", transform = ::rowText)

    fun isMarkdown(): Boolean = note.markdown

    /**
     * The formatter sheet reads its pin state from this: whether the note is in the database as a
     * pinned note.
     */
    fun hasNoteInDb(): Boolean = NoteDao.isPinned(note.objectId)

    fun increaseFontSize() = changeFontSize(1)

    fun decreaseFontSize() = changeFontSize(-1)

    fun collapseBlankLines() = formatText { it.replace(BLANK_LINES, "\n") }

    /**
     * Every paragraph is followed by one blank line.
     */
    fun formatParagraphs() = formatText { it.replace(BLANK_LINES, "\n").replace("\n", "\n\n") }

    fun addIdeographicSpace() = formatText { text ->
        text.lines().joinToString("\n") { if (it.isBlank() || it.startsWith("\u3000")) it else "\u3000\u3000" + it.trimStart() }
    }

    /**
     * Tabs are not stripped.
     */
    fun removeIdeographicIndent() = formatText { text ->
        text.lines().joinToString("\n") { it.trimStart(' ', '\u3000') }
    }

    /**
     * A blank note is never written (NoteUtils.isBlank). A pin set from the formatter sheet went
     * straight to the database and is kept.
     */
    private fun saveNote() {
        val content = getContent()
        // A blank note is skipped even when only a header flag changed.
        if ((content == savedContent && !flagsChanged) || NoteUtils.isBlank(content)) {
            return
        }
        note.detail = content
        note.title = NoteUtils.getTitle(content)
        note.summary = NoteUtils.getSummary(content)
        note.images = NoteUtils.getImagePaths(content)
        // The stored pin time is copied in first, since the sheet pins in the database and this
        // object would otherwise overwrite it.
        NoteDao.getNoteById(note.objectId)?.let { note.pinedTime = it.pinedTime }
        // Only NORMAL moves to UPDATE; a note in any other status keeps it.
        if (note.status == Note.NORMAL) {
            note.status = Note.UPDATE
        }
        note.notifyUpdate()
        NoteDao.saveOrUpdateNote(note)
        // The baseline and the flag are reset only after the write.
        savedContent = content
        flagsChanged = false
        EventBusWrapper.post(RefreshNoteListEvent())
    }

    /**
     * Rebuilds the rows from content: the header, the text and image rows NoteUtils parses out
     * (one empty text row for an empty note) and the spacer.
     */
    private fun showContent(content: String?) {
        val folderName = NoteDao.getFolderById(note.folderId)?.name
        items.clear()
        items.add(NoteInfo(note.updatedAt, note.folderId, folderName, countVisibleChars(content),
            note.markdown, note.lock, note.done))
        // Null rows are dropped; a null parse still leaves one empty text row to type in.
        items.addAll(NoteUtils.parseRichContent(content)?.filterNotNull() ?: listOf(NoteTextView().apply { this.content = "" }))
        items.add(PlaceholderBean())
        // The old holders no longer match the rebuilt rows; insert does nothing until a row gets
        // focus again.
        editHolder = null
        adapter.notifyDataSetChanged()
    }

    private fun formatText(format: (String) -> String) {
        // Only text rows are formatted, one at a time, so image tags pass unchanged and blank
        // lines around an image are not joined.
        showContent(items.joinToString("") { if (it is NoteTextView) format(it.content) else rowText(it) })
        // Pushed after the rebuild, so the entry is what the new rows give back.
        history.push(getContent())
    }

    private fun changeFontSize(step: Int) {
        SpUtils.save("editor_fontsize", NoteUtils.getEditorFontSize() + step)
        adapter.notifyDataSetChanged()
    }

    /**
     * A null result means there is no step to take; the rows are left as they are.
     */
    private fun undo() {
        (history.undo() as String?)?.let { showContent(it) }
    }

    private fun redo() {
        (history.redo() as String?)?.let { showContent(it) }
    }

    /**
     * Opens the note's current text in the markdown preview or the plain preview. Only the text is
     * handed over, so the preview's edit item stays hidden: this editor is still open beneath it.
     */
    private fun openPreview() {
        val activityClass = if (isMarkdown()) MarkdownPreviewActivity::class.java else PreviewActivity::class.java
        startActivity(Intent(context, activityClass).putExtra("content", getContent()))
    }

    /**
     * The note is saved first, so that pinning from the sheet finds it in the database.
     */
    private fun showFormatter() {
        saveNote()
        EditorFormatterDialog().show(childFragmentManager, "formatter")
    }

    private fun addMenuItem(menu: Menu, titleRes: Int, iconRes: Int, onClick: () -> Unit) {
        menu.add(titleRes)
            .setIcon(iconRes)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            .setOnMenuItemClickListener {
                onClick()
                true
            }
    }

    private fun updateTools() {
        binding.markdownTools.root.visibility = if (note.markdown) View.VISIBLE else View.GONE
        // Exactly one of the two tool bars is visible at a time.
        binding.normalTools.root.visibility = if (note.markdown) View.GONE else View.VISIBLE
    }

    private fun bindTools() {
        binding.normalTools.apply {
            toolComma.setOnClickListener { insert("，") }
            toolPeriod.setOnClickListener { insert("。") }
            toolQuoteLeft.setOnClickListener { insert("“") }
            toolQuoteRight.setOnClickListener { insert("”") }
            toolDate.setOnClickListener { insert(PrettyDateUtils.formatWithPattern("yyyy-MM-dd", System.currentTimeMillis())) }
            toolTime.setOnClickListener { insert(PrettyDateUtils.formatWithPattern("HH:mm", System.currentTimeMillis())) }
            toolIndent.setOnClickListener { insert("\u3000\u3000") }
            toolListNormal.setOnClickListener { insert("· ") }
            toolListNumberNormal.setOnClickListener { insert("1. ") }
            // toolLef (tool_lef) inserts parentheses, toolLeft (tool_left) an opening bracket.
            toolLef.setOnClickListener { insert("（）", 1) }
            toolLeft.setOnClickListener { insert("【") }
            toolRight.setOnClickListener { insert("】") }
            toolImgNormal.setOnClickListener { pickImage() }
        }
        binding.markdownTools.apply {
            // The cursor is left inside the pair, e.g. "**|**"; the code block's 4 puts it on the
            // empty middle line.
            toolBold.setOnClickListener { insert("****", 2) }
            toolCode.setOnClickListener { insert("``", 1) }
            toolCodeBlock.setOnClickListener { insert("```\n\n```", 4) }
            toolH1.setOnClickListener { insert("# ") }
            toolH2.setOnClickListener { insert("## ") }
            toolH3.setOnClickListener { insert("### ") }
            toolList.setOnClickListener { insert("- ") }
            toolListNumber.setOnClickListener { insert("1. ") }
            toolQuote.setOnClickListener { insert("> ") }
            toolTodo.setOnClickListener { insert("- [ ] ") }
            toolTodoDone.setOnClickListener { insert("- [x] ") }
            toolImg.setOnClickListener { pickImage() }
        }
    }

    /**
     * Inserts text at the cursor of the focused row and leaves the cursor back characters before
     * its end (inside a pair).
     */
    private fun insert(text: String, back: Int = 0) {
        val edit = editHolder?.noteText ?: return
        // selectionStart is -1 when the field has no cursor; the text then goes in at the start.
        val start = edit.selectionStart.coerceAtLeast(0)
        edit.text?.insert(start, text)
        edit.setSelection(start + text.length - back)
    }

    private fun pickImage() {
        HGallery.openGallery(requireActivity(), REQUEST_IMAGE)
    }

    /**
     * Puts text into the content at the focused row's cursor, or at the end when no row has had
     * focus, and rebuilds the rows.
     */
    private fun insertAtCursor(text: String) {
        val content = getContent()
        val holder = editHolder
        // -1 when no row has had focus or its holder no longer has a position.
        val position = holder?.bindingAdapterPosition ?: -1
        // Position 0 is the header, so only a text row's position passes. The offset is the text
        // of all earlier rows plus the cursor in this one: header, "abc", a 20-character image
        // tag, and "de" with the cursor at 1 give 3 + 20 + 1 = 24.
        val offset = if (position > 0) {
            // holder is not null here: a null holder gives -1, which fails the check above.
            items.subList(0, position).joinToString("", transform = ::rowText).length + holder!!.noteText.selectionStart.coerceAtLeast(0)
        } else {
            content.length
        }
        // The text is spliced in and the content parsed again, so an inserted image tag becomes
        // its own image row.
        showContent(content.substring(0, offset) + text + content.substring(offset))
        history.push(getContent())
    }

    /**
     * A row's part of the note's text: its text or its image tag; the header and spacer have none.
     */
    private fun rowText(item: Any): String = when (item) {
        is NoteTextView -> item.content
        is NoteImageView -> item.content
        else -> ""
    }

    private fun focusLastText() {
        // When the row is off screen no holder is found and nothing happens.
        val position = items.indexOfLast { it is NoteTextView }
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(position) as? NoteTextViewViewProvider.ViewHolder
        holder?.noteText?.let {
            it.requestFocus()
            it.setSelection(it.length())
            showKeyboard(it)
        }
    }

    private val infoListener = object : NoteInfoViewProvider.ViewHolder.Listener {
        override fun onMarkdownChanged(isMarkdown: Boolean) {
            note.markdown = isMarkdown
            flagsChanged = true
            updateTools()
        }

        override fun onDoneChanged(isDone: Boolean) {
            note.done = isDone
            flagsChanged = true
        }

        override fun onLockChanged(isLock: Boolean) {
            note.lock = isLock
            flagsChanged = true
        }

        // The popup's first entry, all notes, has no id.
        override fun onFolderChanged(objectId: String?) {
            note.folderId = objectId ?: Folder.ALL_FOLDER_ID
            flagsChanged = true
        }
    }

    private val textListener = object : NoteTextViewViewProvider.Listener {
        override fun onFocusChanged(holder: RecyclerView.ViewHolder, position: Int, hasFocus: Boolean) {
            if (hasFocus) {
                // Losing focus leaves editHolder as it is, so the last focused row stays the
                // target.
                editHolder = holder as NoteTextViewViewProvider.ViewHolder
            }
        }

        override fun onTouch(v: View, event: MotionEvent) {
        }

        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = false

        /**
         * Each edit updates its row, the history and the header's character count.
         */
        override fun onAfterTextChanged(pos: Int, s: Editable) {
            (items.getOrNull(pos) as? NoteTextView)?.content = s.toString()
            // The row is found by adapter position in items; a stale position that is not a text
            // row updates no row, but the history and the count still run. Every change pushes a
            // full snapshot.
            val content = getContent()
            history.push(content)
            infoProvider.setNumber(countVisibleChars(content))
        }

        override fun onTextChanged(editView: TextView, position: Int, s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
}
