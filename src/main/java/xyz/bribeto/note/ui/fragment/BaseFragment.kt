/*
 * Gives subclasses a view built from layoutId. onViewCreated then calls initViews and
 * applyToolbarTheme, printing and swallowing any exception so the screen still shows.
 * applyToolbarTheme finds the activity's toolbar and registers a global-layout listener that
 * re-tints its icons on layout passes until a per-call attempt budget is spent. That listener
 * shares colorApplyCount and isColorApplying with the fragment. onDestroyView detaches the
 * listener. hideKeyboard and showKeyboard wrap the input method service.
 */
package xyz.bribeto.note.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.mad.minimalnote.R
import xyz.bribeto.note.util.ColorUtils

/**
 * Base fragment class with common functionality like keyboard handling and color theming.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Counts tints done by the current listener; reset on each applyToolbarTheme call.
     */
    var colorApplyCount = 0
    var toolbarThemeEnabled = true
    /**
     * Held so a later call or onDestroyView can remove the exact listener that was added.
     */
    private var toolbarLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Whether color is currently being applied.
     */
    var isColorApplying = false

    /**
     * Layout resource ID for this fragment.
     */
    protected abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs initViews before the toolbar tint; an exception in initViews skips the tint as
        // well.
        try {
            initViews()
            applyToolbarTheme()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Initialize views and setup listeners.
     * Called after view is created.
     */
    protected abstract fun initViews()

    /**
     * Hide soft keyboard.
     * @param clearFocus whether to clear the focused view's focus
     */
    fun hideKeyboard(clearFocus: Boolean = true) {
        val focusedView = activity?.currentFocus?.also {
            if (clearFocus) it.clearFocus()
        }
        // The flag 0 passes no extra hide options; the token comes from the focused view, if any.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focusedView?.applicationWindowToken, 0)
    }

    /**
     * Apply theme color to toolbar icons.
     * Re-applies the tint on global layout a limited number of times.
     */
    open fun applyToolbarTheme() {
        try {
            if (!toolbarThemeEnabled) return

            val toolbar = activity?.findViewById<View>(R.id.toolbar)
            // Each call starts a fresh attempt budget for its own listener.
            colorApplyCount = 0

            toolbar?.let { toolbarView ->
                val toolbarColor = ColorUtils.getThemeColor(toolbarView.context, R.attr.themeToolbarIconColor)
                val isWhiteIcon = (toolbarColor or 0xFFFFFF) == 0xFFFFFF
                // The listener tints while colorApplyCount is at most maxAttempts, so a budget of
                // 2 gives three tints and 10 gives eleven before it removes itself.
                val maxAttempts = if (isWhiteIcon) 2 else 10

                // Drops the listener from any previous call, so repeated calls never stack
                // listeners on the toolbar.
                toolbarView.viewTreeObserver.removeOnGlobalLayoutListener(toolbarLayoutListener)
                toolbarLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (colorApplyCount > maxAttempts) {
                            // Remove listener when done
                            toolbarView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            return
                        }

                        // Skips a pass that arrives while a tint is still in progress; such a pass
                        // does not count toward the budget.
                        if (!isColorApplying) {
                            isColorApplying = true
                            colorApplyCount++
                            ColorUtils.applyToolbarIconTint(toolbarView)
                            isColorApplying = false
                        }
                    }
                }
                toolbarView.viewTreeObserver.addOnGlobalLayoutListener(toolbarLayoutListener)
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.findViewById<View>(R.id.toolbar)?.let { toolbar ->
            toolbar.viewTreeObserver.removeOnDrawListener { doNothing() }
            // Removes this fragment's layout listener, which would otherwise outlive the view if
            // its attempt budget had not run out.
            toolbar.viewTreeObserver.removeOnGlobalLayoutListener(toolbarLayoutListener)
        }
    }

    private fun doNothing() {}

    /**
     * Show soft keyboard for the given view.
     */
    fun showKeyboard(view: View) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag 0 requests the keyboard with no extra show options.
        imm.showSoftInput(view, 0)
    }
}
