/*
 * Gives every screen a shared shell: it picks a theme, sets a base layout that has a status-bar
 * strip and a LinearLayout root, and lets the window draw behind the system bar. Subclass content
 * then goes into that root in one of two ways: a nonzero getLayoutResId is inflated there, while 0
 * hands the root to attachContent. The order in onCreate matters: theme, onPreContentView, base
 * layout, contentContext, content, toolbar. Any exception is printed and swallowed, so the steps
 * after it are skipped.
 */
package xyz.bribeto.note.ui.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.ActivityBaseBinding
import xyz.bribeto.note.delegate.ActivityViewBindingProperty
import xyz.bribeto.note.delegate.findRootView
import xyz.bribeto.note.extentions.setWindowStatusBarColor
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.OSUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.VectorDrawableUtils

/** Activity 基类，封装 ViewBinding 与状态栏扩展点。 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Null until onCreate assigns activityContext, so subclass code that runs earlier gets null.
     */
    protected val contentContext: Context?
        get() = activityContext

    /** 获取当前状态栏颜色 */
    fun getStatusBarColor(): Int = statusBarColor

    /**
     * Bound from the activity's root view, so it relies on activity_base being the content view;
     * use it only after setContentView in onCreate.
     */
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityBaseBinding.bind(findRootView(activity))
    }
    
    private var activityContext: Context? = null
    /**
     * Stays black until setStatusBarColor is first called in onCreate.
     */
    private var statusBarColor: Int = Color.BLACK

    /** 获取内容布局资源ID（如果不需要父容器模式，返回 0） */
    protected abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plays only on a fresh start, not when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            playEnterAnimation()
        }
        try {
            // The night theme is chosen only when the system is in dark mode and the
            // "system_dark_theme" preference is true; dark mode with the preference false, or
            // light mode, uses ColorUtils' theme.
            if (OSUtils.isDarkMode(this)) {
                val useSystemDarkTheme = SpUtils.get<Boolean>("system_dark_theme", false)
                if (useSystemDarkTheme) {
                    setTheme(R.style.AppTheme_Night)
                } else {
                    setTheme(ColorUtils.getThemeStyleId())
                }
            } else {
                setTheme(ColorUtils.getThemeStyleId())
            }
            // Runs after the theme is set but before any view exists.
            onPreContentView()
            setContentView(R.layout.activity_base)
            val window: Window = window
            // The layout extends under the status bar, and the base layout's status-bar view
            // paints that area instead.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            setWindowStatusBarColor(window, ColorUtils.getWindowBackgroundColor(this))
            // contentContext stays null until this point. addContentLayout inflates with this context,
            // so it must run after this assignment.
            activityContext = this
            setStatusBarColor(ColorUtils.getPrimaryDarkColor(this))
            // Example: FeedbackActivity returns 0, so its view arrives through attachContent.
            if (getLayoutResId() != 0) {
                addContentLayout(getLayoutResId())
            } else {
                attachContent(binding.layoutRoot)
            }
            // Must follow content attachment, because the toolbar with id toolbar lives in
            // subclass content.
            setupToolbar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onPreContentView() {
    }

    private fun addContentLayout(layoutResId: Int) {
        val inflater = LayoutInflater.from(activityContext)
        // The root is passed so LinearLayout layout params are applied, with attachToRoot false
        // and the view added explicitly.
        val inflate = inflater.inflate(layoutResId, binding.layoutRoot, false)
        binding.layoutRoot.addView(inflate)
    }

    private fun setupToolbar() {
        try {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            if (toolbar != null) {
                toolbar.navigationIcon = getNavigationIcon()
            }
            // Runs even when no toolbar is found, passing null.
            setSupportActionBar(toolbar)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** 子类重写自定义导航图标。 */
    open fun getNavigationIcon(): Drawable = VectorDrawableUtils.getMenuIcon()

    /**
     * 添加内容到父容器中（子类调用 addView 方法）
     *
     * @param parent 父容器
     */
    open fun attachContent(parent: LinearLayout) {
    }

    override fun onResume() {
        super.onResume()
        // Dark toolbar icons imply a light bar, so dark status-bar icons are requested; this only
        // adds the flag and never clears it.
        if (ColorUtils.isDarkColor(ColorUtils.getToolbarIconColor(this))) {
            setLightStatusBar()
        }
    }

    override fun finish() {
        super.finish()
        // Reverses the entry slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /** 隐藏状态栏区域。 */
    fun hideStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.statusBarColor = Color.TRANSPARENT
        // A zero height collapses the coloured strip so content reaches the top edge.
        binding.includeStatusbar.statusBar.layoutParams.height = 0
    }

    /** 设置状态栏颜色 */
    fun setStatusBarColor(color: Int) {
        // Stored so getStatusBarColor reports the last colour set.
        statusBarColor = color
        binding.includeStatusbar.statusBar.setBackgroundColor(color)
    }

    /** 设置状态栏文字为黑色（浅色模式）。 */
    fun setLightStatusBar() {
        var flags = window.decorView.systemUiVisibility
        // ORing keeps the layout flags set in onCreate.
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }

    open fun playEnterAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
