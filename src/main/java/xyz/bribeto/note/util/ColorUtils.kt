/*
 * Maps theme names kept in preferences to style resources, and reads colors out of those styles
 * for the rest of the UI. The current name is stored under "theme_str". getThemeStyleId adds or
 * strips the "tran_" prefix to match the "statusbar_color" setting, writes the result back and
 * looks the style up in themeStyles, so every color getter that calls it may also rewrite that
 * preference. applyTheme saves a new name before posting AppThemeChangeEvent. applySystemDarkTheme
 * uses it to switch to and from "night", remembering the earlier name under "last_theme_str".
 */
package xyz.bribeto.note.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.collection.ArrayMap

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mad.minimalnote.R

import org.greenrobot.eventbus.EventBus

import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.event.AppThemeChangeEvent

/**
 * 颜色处理类，包括：
 *
 *  * 颜色主题管理（启用、切换、应用）
 *  * 基于当前主题的主色和文字颜色提取
 *  * 颜色工具方法（颜色判断等）
 *  * 主题配置持久化
 *
 */
object ColorUtils {

    /**
     * Maps a theme name to a style resource id, with entries for each base name, the "adv_" names
     * and a "tran_" form of each; it is filled once in init and only read afterwards.
     */
    private val themeStyles = ArrayMap<String, Int>()

    // 主题序号到主题名的映射
    private val themeNames = ArrayMap<Int, String>()

    private var host = "note.example"

    /**
     * The name is saved before the event is posted, so subscribers that read getThemeStr while
     * handling AppThemeChangeEvent see the new theme; a name with no style later falls back to
     * AppTheme_Default in getThemeStyleId.
     */
    private fun applyTheme(themeStr: String) {
        setThemeStr(themeStr)
        EventBus.getDefault().post(AppThemeChangeEvent())
    }

    /**
     * Reverse lookup by a linear scan of themeStyles. Several names share one id ("default" and
     * the blank key, "night" and "tran_night"), and ArrayMap iterates in its own order, so which
     * of them comes back is not fixed; an id with no entry gives "default".
     */
    fun getThemeName(themeStyleId: Int): String {
        for (key in themeStyles.keys) {
            val value = themeStyles[key]
            if (value != null && value == themeStyleId) return key
        }
        return "default"
    }

    private fun setMenuIcon(itemView: ActionMenuItemView, drawable: Drawable) {
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its intrinsic size first; otherwise the icon would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        itemView.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 遍历view下得到的所有子view，对color进行染色
     */
    private fun tintViewTree(view: View?, color: Int) {
        if (view == null) return
        try {
            // ActionMenuItemView is a TextView, so after its first compound drawable is tinted it
            // also reaches the TextView branch and gets the text color; a missing drawable throws
            // inside the try and is only logged.
            if (view is ActionMenuItemView) {
                val drawable = DrawableUtils.tintDrawableWithColorStateList(
                        view.compoundDrawables[0],
                        ColorStateList.valueOf(color)
                )
                setMenuIcon(view, drawable)

            }
            // The branches are exclusive: an ImageView or TextView is tinted but not descended
            // into, and only containers recurse, each child inside its own try so one failing
            // child does not stop its siblings.
            if (view is ImageView) {
                view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            } else if (view is TextView) {
                view.setTextColor(color)
            } else if (view is LinearLayoutCompat) {
                for (j in 0..view.childCount) {
                    tintViewTree(view.getChildAt(j), color)
                }
            } else if (view is ViewGroup) {
                for (i in 0..view.childCount) {
                    tintViewTree(view.getChildAt(i), color)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * alpha must already sit in the top byte, and the color's own alpha is dropped. Example:
     * 0xFF2196F3 with the default gives 0x302196F3, alpha 48 of 255, about 19%.
     */
    fun withAlpha(color: Int, alpha: Int = 0x30000000): Int = (color and 0x00FFFFFF) or alpha

    /**
     * The color comes from the current theme style, not from the view's own theme, and the whole
     * tree under the view is tinted; a null view does nothing.
     */
    fun applyToolbarIconTint(view: View?, fab: FloatingActionButton? = null) {
        view?.let {
            val tint = getThemeColor(it.context, R.attr.themeToolbarIconColor)

            tintView(view, fab, tint)
        }
    }

    /**
     * Returns one style id per themeNames key, in key order 0 to 14, using the "tran_" form when
     * "statusbar_color" is on. Example: key 2 with the setting on gives "tran_blue", which is
     * AppTheme_Blue_tran. Unlike getThemeStyleId, it writes nothing.
     */
    fun getThemeStyleIds(): IntArray {
        val isTran: Boolean = SpUtils.get("statusbar_color", true)
        return IntArray(themeNames.size) { index ->
            var themeName = themeNames[index] ?: ""
            if (isTran) {
                themeName = "tran_$themeName"
            }
            themeStyles[themeName] ?: R.style.AppTheme_Default
        }
    }

    fun tintView(view: View?, fab: FloatingActionButton?, tint: Int) {
        view?.let { tintViewTree(it, tint) }

    }

    /**
     * Only acts when "system_dark_theme" is on. The isNightTheme checks make repeated calls in the
     * same system mode change nothing, and the saved name is written only on the way into night.
     */
    fun applySystemDarkTheme(context: Context) {
        if (!SpUtils.get("system_dark_theme", false)) return
        if (OSUtils.isDarkMode(context)) {
            if (!isNightTheme()) {
                // 保存当前主题
                SpUtils.save("last_theme_str", getThemeStr())
                applyTheme("night")
            }
        } else {
            // 恢复之前的主题
            if (isNightTheme()) {
                val lastTheme: String = SpUtils.get("last_theme_str", "")
                applyTheme(lastTheme)
            }
        }
    }

    /**
     * Each getter of this kind falls back to the application context for null and reads its
     * attribute from the style chosen by getThemeStyleId.
     */
    fun getAccentColor(context: Context?): Int = resolveThemeColor(context ?: NoteApp.app, getThemeStyleId(), R.attr.colorAccent)

    /**
     * Example: a saved "blue" with "statusbar_color" on becomes "tran_blue"; with it off,
     * "tran_blue" loses its first five characters and becomes "blue". The normalised name is saved
     * on every call, and a name that is not in themeStyles gives AppTheme_Default.
     */
    fun getThemeStyleId(): Int {
        val isTran: Boolean = SpUtils.get("statusbar_color", true)
        var themeStr = getThemeStr()
        if (isTran) {
            if (!themeStr.startsWith("tran_")) {
                themeStr = "tran_$themeStr"
            }
        } else {
            if (themeStr.startsWith("tran_")) {
                themeStr = themeStr.substring(5)
            }
        }
        setThemeStr(themeStr)

        return themeStyles[themeStr] ?: R.style.AppTheme_Default
    }

    fun getThemeStr(): String = SpUtils.get("theme_str", "")

    fun getThemeColor(context: Context, themeItem: Int): Int = resolveThemeColor(context, getThemeStyleId(), themeItem)

    fun getContentBackgroundColor(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.themeContentBackgroundColor)

    fun getHost(): String = host

    fun getPrimaryColor(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.colorPrimary)

    fun getPrimaryDarkColor(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.colorPrimaryDark)

    fun getTextColor1(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.themeTextColor1)

    fun getTextColor2(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.themeTextColor2)

    fun getToolbarIconColor(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.themeToolbarIconColor)


    fun getWindowBackgroundColor(context: Context?): Int = resolveThemeColor(context
            ?: NoteApp.app, getThemeStyleId(), R.attr.themeWindowBackgroundColor)

    /**
     * 判断颜色是否是深色
     *
     */
    fun isDarkColor(color: Int): Boolean {
        // Darkness is one minus a weighted brightness scaled to 0..1, and alpha is ignored. White
        // gives 0, so it is not dark; pure red gives 0.701, so it is dark; grey 128 gives about
        // 0.498, so it is not dark.
        val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255
        return darkness >= 0.5
    }

    /**
     * This is a substring test, so "tran_night" counts as night too.
     */
    fun isNightTheme() = getThemeStr().contains("night")

    fun resolveThemeColor(
        context: Context?,
        themeStyleId: Int,
        attrId: Int,
    ): Int {
        // Declared outside the try so that finally can recycle it; it stays null when
        // obtainStyledAttributes throws, and then nothing is recycled.
        var typed: TypedArray?=null
        return try {
            // Reads the attribute from the style resource itself, whatever the context's own theme
            // is; a null context fails the !! and, like any other exception, yields Color.BLACK.
            typed = context!!.obtainStyledAttributes(themeStyleId,  intArrayOf(attrId) )

            // An attribute the style does not define gives 0, which is fully transparent, not the
            // BLACK fallback.
            typed.getColor(0, 0)
        } catch (e: Exception) {

            Color.BLACK
        }finally {
            typed?.recycle()
        }
    }

    fun setThemeStr(themeStr: String) {
        SpUtils.save("theme_str", themeStr)
    }

    fun applyStatusBarColor(activity: Activity, statusBarColor: Int) {
        val window = activity.window
        // A status bar color shows only while the window draws system bar backgrounds and the
        // status bar is not translucent, hence the two flag changes before it is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = statusBarColor
    }

    /**
     * The themeNames keys fix the order of getThemeStyleIds; "tran_night" maps to the same style
     * as "night".
     */
    init {
        themeNames.put(0, "default")
        themeNames.put(1, "black")
        themeNames.put(2, "blue")
        themeNames.put(3, "blue_grey")
        themeNames.put(4, "brown")
        themeNames.put(5, "custom_dark")
        themeNames.put(6, "deep_purple")
        themeNames.put(7, "grey")
        themeNames.put(8, "indigo")
        themeNames.put(9, "origin")
        themeNames.put(10, "pink")
        themeNames.put(11, "pink_light")
        themeNames.put(12, "red")
        themeNames.put(13, "teal")
        themeNames.put(14, "night")

        themeStyles.put("", R.style.AppTheme_Default)
        themeStyles.put("default", R.style.AppTheme_Default)
        themeStyles.put("black", R.style.AppTheme_Black)
        themeStyles.put("blue", R.style.AppTheme_Blue)
        themeStyles.put("blue_grey", R.style.AppTheme_BlueGrey)
        themeStyles.put("brown", R.style.AppTheme_Brown)
        themeStyles.put("custom_dark", R.style.AppTheme_Custom_Dark)
        themeStyles.put("deep_purple", R.style.AppTheme_DeepPurple)
        themeStyles.put("grey", R.style.AppTheme_Grey)
        themeStyles.put("indigo", R.style.AppTheme_Indigo)
        themeStyles.put("origin", R.style.AppTheme_Orange)
        themeStyles.put("pink", R.style.AppTheme_Pink)
        themeStyles.put("pink_light", R.style.AppTheme_PinkLight)
        themeStyles.put("red", R.style.AppTheme_Red)
        themeStyles.put("teal", R.style.AppTheme_Teal)

        themeStyles.put("adv_pink", R.style.AppTheme_Adv_pink)
        themeStyles.put("night", R.style.AppTheme_Night)
        themeStyles.put("adv_beige", R.style.AppTheme_Adv_beige)
        themeStyles.put("adv_nig_blue", R.style.AppTheme_Adv_night_blue)
        themeStyles.put("adv_red", R.style.AppTheme_Adv_red)
        themeStyles.put("adv_blue", R.style.AppTheme_Adv_blue)
        themeStyles.put("adv_white", R.style.AppTheme_Adv_white)
        themeStyles.put("adv_a_black", R.style.AppTheme_Adv_A_Black)
        themeStyles.put("adv_b_white", R.style.AppTheme_Adv_B_WHITE)
        themeStyles.put("adv_rice", R.style.AppTheme_Adv_rice)


        themeStyles.put("tran_default", R.style.AppTheme_Default_tran)
        themeStyles.put("tran_black", R.style.AppTheme_Black_tran)
        themeStyles.put("tran_blue", R.style.AppTheme_Blue_tran)
        themeStyles.put("tran_blue_grey", R.style.AppTheme_BlueGrey_tran)
        themeStyles.put("tran_brown", R.style.AppTheme_Brown_tran)
        themeStyles.put("tran_custom_dark", R.style.AppTheme_Custom_Dark_tran)
        themeStyles.put("tran_deep_purple", R.style.AppTheme_DeepPurple_tran)
        themeStyles.put("tran_grey", R.style.AppTheme_Grey_tran)
        themeStyles.put("tran_indigo", R.style.AppTheme_Indigo_tran)
        themeStyles.put("tran_origin", R.style.AppTheme_Orange_tran)
        themeStyles.put("tran_pink", R.style.AppTheme_Pink_tran)
        themeStyles.put("tran_pink_light", R.style.AppTheme_PinkLight_tran)
        themeStyles.put("tran_red", R.style.AppTheme_Red_tran)
        themeStyles.put("tran_teal", R.style.AppTheme_Teal_tran)

        themeStyles.put("tran_adv_pink", R.style.AppTheme_Adv_pink_tran)
        themeStyles.put("tran_night", R.style.AppTheme_Night)
        themeStyles.put("tran_adv_beige", R.style.AppTheme_Adv_beige_tran)
        themeStyles.put("tran_adv_nig_blue", R.style.AppTheme_Adv_night_blue_tran)
        themeStyles.put("tran_adv_red", R.style.AppTheme_Adv_red_tran)
        themeStyles.put("tran_adv_blue", R.style.AppTheme_Adv_blue_tran)
        themeStyles.put("tran_adv_white", R.style.AppTheme_Adv_white_tran)
        themeStyles.put("tran_adv_a_black", R.style.AppTheme_Adv_A_Black_tran)
        themeStyles.put("tran_adv_b_white", R.style.AppTheme_Adv_B_WHITE_tran)
        themeStyles.put("tran_adv_rice", R.style.AppTheme_Adv_rice_tran)
    }

}
