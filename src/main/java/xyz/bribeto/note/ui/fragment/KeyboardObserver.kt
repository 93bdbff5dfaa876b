/*
 * Reports keyboard (IME) height changes to a callback as a visible flag and a pixel height, plus a
 * signal when the show or hide animation is over. On API 30 and above, it follows the window
 * insets animation frame by frame and signals at its end. Below API 30, it compares the decor
 * view's height with the visible display frame on each global layout. It then reports only changes
 * and signals the end after a fixed 300 ms delay.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi

/**
 * To detect keyboard visibility
 */
class KeyboardObserver(private val activity: Activity) {

    private val decorView: View = activity.window.decorView
    /**
     * The last reported height, used only on the pre-API-30 path to suppress repeated callbacks
     * for the same value.
     */
    private var keyboardHeight = 0
    private var navigationBarHeight = 0

    private fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // Reads the system dimension for the navigation bar; if the resource is missing it returns
        // 0 and no offset is subtracted.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun registerGlobalLayoutListener(
        callback: (Boolean, Int) -> Unit,
        onAnimationEnd: () -> Unit
    ) {
        navigationBarHeight = getNavigationBarHeight()
        // A listener is added on every call and never removed, so calling observeKeyboard twice
        // doubles every callback.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardVisibility(callback, onAnimationEnd)
        }
    }

    private fun checkKeyboardVisibility(
        callback: (Boolean, Int) -> Unit,
        onAnimationEnd: () -> Unit
    ) {
        val displayFrame = Rect()
        decorView.getWindowVisibleDisplayFrame(displayFrame)
        // The gap between the decor view's bottom and the visible frame's bottom covers the
        // keyboard plus any navigation bar.
        val heightDiff = decorView.height - displayFrame.bottom

        // Adjust for navigation bar
        val effectiveHeight = if (heightDiff > navigationBarHeight)
            // Example: with a decor height of 2400, a frame bottom of 1500 and a 130 px navigation
            // bar, the diff is 900 and the keyboard height is 770. A diff of 130 or less counts as
            // no keyboard.
            heightDiff - navigationBarHeight else 0

        if (effectiveHeight != keyboardHeight) {
            keyboardHeight = effectiveHeight
            callback(keyboardHeight > 0, keyboardHeight)
            // Each change posts a fresh end signal 300 ms later, so quick successive changes can
            // deliver several end signals.
            decorView.postDelayed(
                { invokeAnimationEnd(onAnimationEnd) },
                ANIMATION_DURATION
            )
        }
    }

    private fun invokeAnimationEnd(onAnimationEnd: () -> Unit) {
        onAnimationEnd.invoke()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun registerApi30(callback: (Boolean, Int) -> Unit, onAnimationEnd: () -> Unit) {
        decorView.setWindowInsetsAnimationCallback(
            object : WindowInsetsAnimation.Callback(DISPATCH_MODE_STOP) {
                override fun onProgress(
                    insets: WindowInsets,
                    runningAnimations: MutableList<WindowInsetsAnimation>
                ): WindowInsets {
                    // Height of the IME above the navigation bar
                    val imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                    val navBottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    // Called on each animation frame. The navigation bar inset is subtracted and
                    // negatives are clamped to 0, so the callback gets the height above the bar.
                    val height = (imeBottom - navBottom).coerceAtLeast(0)
                    callback(height > 0, height)
                    return insets
                }

                override fun onEnd(animation: WindowInsetsAnimation) {
                    super.onEnd(animation)
                    onAnimationEnd()
                }
            }
        )
    }

    fun observeKeyboard(callback: (Boolean, Int) -> Unit, onAnimationEnd: () -> Unit) {
        // API 30 introduced WindowInsetsAnimation, so older devices fall back to layout
        // measurements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            registerApi30(callback, onAnimationEnd)
        } else {
            registerGlobalLayoutListener(callback, onAnimationEnd)
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
