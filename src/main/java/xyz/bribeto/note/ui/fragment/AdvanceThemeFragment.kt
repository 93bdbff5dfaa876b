/*
 * Shows an advanced-theme screen: five swatches and the apply button are tinted from the current
 * theme's attributes, a background image is loaded, and a ViewPager pages through four sample
 * pictures with margins and a scaling transformer. Tapping apply opens a dialog of nine theme
 * styles. Picking one stores its theme string, posts AppThemeChangeEvent and finishes the host
 * activity. All view wiring happens in onViewCreated, after onCreateView has inflated the layout
 * the binding reads.
 */
package xyz.bribeto.note.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.FragmentAdvanceThemeBinding
import xyz.bribeto.note.delegate.FragmentViewBindingProperty
import xyz.bribeto.note.event.AppThemeChangeEvent
import xyz.bribeto.note.ui.activity.BaseActivity
import xyz.bribeto.note.ui.widget.gallery.HGallery
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.ScreenUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * Advanced theme settings screen.
 */
class AdvanceThemeFragment : Fragment() {

    /**
     * Built from requireView, so the binding can be used only once onCreateView has returned a
     * view.
     */
    private val binding by FragmentViewBindingProperty { fragment: AdvanceThemeFragment ->
        FragmentAdvanceThemeBinding.bind(fragment.requireView())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is hidden only when the host is a BaseActivity; any other host keeps it.
        if (activity is BaseActivity) {
            (activity as BaseActivity).hideStatusBar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_advance_theme, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the view's own context when the fragment is no longer attached to an
        // activity.
        val ctx = activity ?: view.context

        // Theme colors
        binding.color1.setColor(ColorUtils.getThemeColor(ctx, R.attr.colorPrimary))
        // Each swatch reads an attribute of the currently applied theme, so the row previews the
        // active palette rather than a fixed one.
        binding.color2.setColor(ColorUtils.getThemeColor(ctx, R.attr.colorPrimaryDark))
        binding.color3.setColor(ColorUtils.getThemeColor(ctx, R.attr.themeTextColor1))
        binding.color4.setColor(ColorUtils.getThemeColor(ctx, R.attr.themeTextColor2))
        binding.color5.setColor(ColorUtils.getThemeColor(ctx, R.attr.colorAccent))

        // Uses the same accent attribute as the fifth swatch, so the button matches it.
        binding.applyThemeButton.setBgColor(ColorUtils.getThemeColor(ctx, R.attr.colorAccent))

        // Background image
        HGallery.getLoader(ctx)
            .loadImage(binding.blurBackground, "http://ww1.sinaimg.cn/large/8c9b876fly1fyvv5pj9r6j20oo0zx1ar.jpg")

        // ViewPager setup
        val pictures = arrayListOf(
            ThemeImage("https://images.unsplash.com/photo-1546939626-774ee8d62767?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=800&q=60", "a_pink"),
            ThemeImage("https://images.unsplash.com/photo-1546992676-ac0147c0dfef?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=800&q=60", "a_pink"),
            ThemeImage("https://images.unsplash.com/photo-1546971587-02375cbbdade?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=800&q=60", "a_pink"),
            ThemeImage("https://images.unsplash.com/photo-1547002821-e6e8ff75d6ea?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=800&q=60", "a_pink")
        )

        // 48 dp is converted to pixels because pageMargin takes pixels.
        binding.viewPager.pageMargin = ScreenUtils.dpToPx(48f)
        // Keeps up to two pages on each side of the current one alive, so the neighbouring
        // pictures exist while the transformer scales them.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = ThemePictureAdapter(pictures)
        binding.viewPager.setPageTransformer(false, ScaleInPageTransformer())
        // Opens on the second of the four pictures, without animation, so a neighbour shows on
        // each side from the start.
        binding.viewPager.setCurrentItem(1, false)

        // Navigation
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
        binding.applyThemeButton.setOnClickListener { chooseAdvanceTheme() }
    }

    /**
     * Lists the advanced themes as swatches; the one picked becomes the app theme.
     */
    private fun chooseAdvanceTheme() {
        // Every theme entry receives this same current theme string alongside its own style.
        val current = ColorUtils.getThemeStr()
        val themes = arrayListOf(R.style.AppTheme_Adv_pink, R.style.AppTheme_Adv_beige, R.style.AppTheme_Adv_night_blue,
            R.style.AppTheme_Adv_red, R.style.AppTheme_Adv_blue, R.style.AppTheme_Adv_white, R.style.AppTheme_Adv_A_Black,
            R.style.AppTheme_Adv_B_WHITE, R.style.AppTheme_Adv_rice).map { AdvanceTheme(it, ColorUtils.getThemeName(it), current) }
        // The dialog lists the nine entries in the order above; the index `which` maps straight
        // back into themes.
        AlertDialog.Builder(requireContext())
            .setAdapter(AdvanceThemeAdapter(ArrayList(themes))) { _, which ->
                ColorUtils.setThemeStr(themes[which].themeStr)
                // Posted after the new theme string is saved, so any receiver reading ColorUtils
                // sees the new value.
                EventBusWrapper.post(AppThemeChangeEvent())
                activity?.finish()
            }
            .show()
    }

    private fun navigateBack() {
        // Back navigation is handed to the activity, so it behaves like the system back key.
        activity?.onBackPressed()
    }
}
