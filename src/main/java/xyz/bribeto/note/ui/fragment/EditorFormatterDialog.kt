/*
 * Shows a bottom sheet of editor actions, each of which forwards to the EditFragment held in
 * editFragment. Share, copy and preview read the note content and close the sheet, while the
 * formatting, indent and font-size actions edit the note with the sheet left open. Pin flips the
 * note's pin state. onCreate sets the theme, onCreateDialog paints the window background,
 * onCreateView inflates the layout, and onViewCreated styles the root, wires every button and sets
 * the pin label. editFragment must be assigned before the view is created, because onViewCreated
 * already calls it.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.FragmentEditorFormatterBinding
import xyz.bribeto.note.delegate.DialogFragmentViewBindingProperty
import xyz.bribeto.note.extentions.toPxFloat
import xyz.bribeto.note.ui.activity.FullPreviewActivity
import xyz.bribeto.note.util.ClipboardUtils
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.IntentUtils
import xyz.bribeto.note.util.ToastUtils

/**
 * EditorFormatterDialog - bottom sheet with formatting and note actions for the editor
 */
class EditorFormatterDialog : BottomSheetDialogFragment() {

    /**
     * The binding is built from requireView, so binding works only once the view exists; touching
     * it earlier throws.
     */
    private val bindingDelegate = DialogFragmentViewBindingProperty { fragment: EditorFormatterDialog ->
        FragmentEditorFormatterBinding.bind(fragment.requireView())
    }
    private val binding by bindingDelegate

    /**
     * The caller must set this before the sheet's view is created. Every handler and onViewCreated
     * read it, and reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var editFragment: EditFragment

    // Listener Lambdas
    private val onShare: (View) -> Unit = { onShareClick(it) }
    /**
     * Each lambda wraps one handler so that onViewCreated can pass it straight to
     * setOnClickListener.
     */
    private val onCopy: (View) -> Unit = { onCopyClick(it) }
    private val onPreview: (View) -> Unit = { onPreviewClick(it) }
    private val onCollapseBlankLines: (View) -> Unit = { onCollapseBlankLinesClick(it) }
    private val onFormatParagraphs: (View) -> Unit = { onFormatParagraphsClick(it) }
    private val onIndent: (View) -> Unit = { onIndentClick(it) }
    private val onUnindent: (View) -> Unit = { onUnindentClick(it) }
    private val onPin: (View) -> Unit = { onPinClick(it) }
    private val onIncreaseTextSize: (View) -> Unit = { onIncreaseTextSizeClick(it) }
    private val onDecreaseTextSize: (View) -> Unit = { onDecreaseTextSizeClick(it) }

    // Format Actions
    private fun onIncreaseTextSizeClick(v: View) {
        // The font-size handlers do not dismiss, so repeated taps keep adjusting the size with the
        // sheet still open.
        editFragment.increaseFontSize()
    }

    private fun onDecreaseTextSizeClick(v: View) {
        editFragment.decreaseFontSize()
    }

    private fun onPreviewClick(v: View) {
        // The sheet is dismissed first. Content and the markdown flag are then read from
        // editFragment as they are at the moment of the tap.
        dismiss()
        FullPreviewActivity.startWithContent(requireContext(), editFragment.getContent(), editFragment.isMarkdown())
    }

    private fun onShareClick(v: View) {
        dismiss()
        IntentUtils.shareText(requireActivity(), editFragment.getContent())
    }

    private fun onCopyClick(v: View) {
        dismiss()
        // Copies the full note content, not a selection, and then confirms with a toast.
        ClipboardUtils.copyToClipboard(requireContext(), editFragment.getContent())
        ToastUtils.showShort(getString(R.string.tip_content_copied))
    }

    private fun onCollapseBlankLinesClick(v: View) {
        // Blank-line, paragraph and indent actions only delegate to editFragment and leave the
        // sheet open.
        editFragment.collapseBlankLines()
    }

    private fun onFormatParagraphsClick(v: View) {
        editFragment.formatParagraphs()
    }

    private fun onIndentClick(v: View) {
        editFragment.addIdeographicSpace()
    }

    private fun onUnindentClick(v: View) {
        editFragment.removeIdeographicIndent()
    }

    private fun onPinClick(v: View) {
        // The current pin state is inferred from the button's icon. updatePinState sets the unpin
        // icon while the note is pinned, so a tap inverts whatever the icon shows.
        val currentIcon = binding.actionPin.icon
        val isPinned = currentIcon == R.drawable.ic_unpin_white_24dp

        if (isPinned) {
            dismiss()
            // Both branches dismiss, pass the new state to editFragment, toast and relabel the
            // button; only the order of the toast and the relabel differs.
            editFragment.togglePinNote(false)
            ToastUtils.showShort(R.string.unpin_note)
            updatePinState(false)
        } else {
            dismiss()
            editFragment.togglePinNote(true)
            updatePinState(true)
            ToastUtils.showShort(R.string.pin_note)
        }
    }

    /**
     * true shows the unpin icon and label, the action offered for a pinned note; false shows the
     * pin icon and label.
     */
    private fun updatePinState(isPinned: Boolean) {
        if (isPinned) {
            binding.actionPin.setIcon(R.drawable.ic_unpin_white_24dp)
            binding.actionPin.setText(getString(R.string.unpin_note))
        } else {
            binding.actionPin.setIcon(R.drawable.ic_pin_white_24dp)
            binding.actionPin.setText(getString(R.string.pin_note))
        }
    }

    private fun applyWindowBackground(dialog: Dialog, @ColorInt color: Int) {
        // Without a window there is nothing to paint, so the method silently does nothing.
        val window = dialog.window ?: return

        // Determine screen metrics
        val displayMetrics = DisplayMetrics().also {
            window.windowManager.defaultDisplay.getMetrics(it)
        }

        // Layer 0 is an empty GradientDrawable with no color, so everything above the colored
        // layer's inset shows through.
        val transparent = GradientDrawable()
        val colorLayer = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
        }

        val drawable = LayerDrawable(arrayOf(transparent, colorLayer)).apply {
            // The colored layer starts a full screen height down. For example, with heightPixels
            // 2000 and a 2100 px window, only the bottom 100 px are filled with the color.
            setLayerInsetTop(1, displayMetrics.heightPixels)
        }

        window.setBackgroundDrawable(drawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom theme must be applied in onCreate, before onCreateDialog builds the dialog
        // from it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_editor_formatter, container, false)

    override fun onResume() {
        super.onResume()
        view?.apply {
            // Making the root focusable in touch mode lets requestFocus succeed even when the user
            // is touching rather than using keys.
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.apply {
            behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        // The root uses the content background color. cornerRadii takes x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, so only the two top corners are rounded by 8
        // converted through toPxFloat.
        binding.layoutRoot.background = GradientDrawable().apply {
            setColor(ColorUtils.getContentBackgroundColor(requireContext()))
            cornerRadii = floatArrayOf(
                8.toPxFloat(), 8.toPxFloat(), 8.toPxFloat(), 8.toPxFloat(),
                0f, 0f, 0f, 0f
            )
        }

        binding.apply {
            actionSharePicture.setOnClickListener(onPreview)
            actionShareText.setOnClickListener(onShare)
            actionCopy.setOnClickListener(onCopy)
            actionRemoveLine.setOnClickListener(onCollapseBlankLines)
            actionAddLine.setOnClickListener(onFormatParagraphs)
            actionIndent.setOnClickListener(onIndent)
            actionUnIndent.setOnClickListener(onUnindent)
            actionPin.setOnClickListener(onPin)
            // The initial pin label comes from whether the note is pinned (hasNoteInDb asks
            // NoteDao.isPinned).
            updatePinState(editFragment.hasNoteInDb())
            actionAddTextSize.setOnClickListener(onIncreaseTextSize)
            actionMinusTextSize.setOnClickListener(onDecreaseTextSize)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This runs before the view exists, so only the window can be styled here; the root
        // background is set later in onViewCreated.
        applyWindowBackground(dialog, ColorUtils.getContentBackgroundColor(requireContext()))
        return dialog
    }
}
