/*
 * ListView adapter that shows four swatch buttons for each AdvanceTheme, each coloured from one of
 * that theme's attributes. Rows are reused through convertView. Every getView recolours all four
 * buttons, so a recycled row never keeps another theme's colours.
 */
package xyz.bribeto.note.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.google.android.material.button.MaterialButton
import com.mad.minimalnote.R
import java.util.ArrayList
import xyz.bribeto.note.util.ColorUtils

class AdvanceThemeAdapter(private val items: ArrayList<AdvanceTheme>) : BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView

        // A new row needs the parent's context, so parent must be non-null whenever convertView is
        // null.
        if (view == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_advance_theme, parent, false)
        }
        view?.apply {
            val context = parent?.context
            val theme = items[position].theme
            // Colours come from colorPrimary, colorPrimaryDark, themeTextColor1 and colorAccent,
            // resolved against items[position].theme rather than the current activity theme.
            findViewById<MaterialButton>(R.id.view_0)?.setBackgroundColor(ColorUtils.resolveThemeColor(context, theme, R.attr.colorPrimary))
            findViewById<MaterialButton>(R.id.view_1)?.setBackgroundColor(ColorUtils.resolveThemeColor(context, theme, R.attr.colorPrimaryDark))
            findViewById<MaterialButton>(R.id.view_2)?.setBackgroundColor(ColorUtils.resolveThemeColor(context, theme, R.attr.themeTextColor1))
            findViewById<MaterialButton>(R.id.view_3)?.setBackgroundColor(ColorUtils.resolveThemeColor(context, theme, R.attr.colorAccent))
        }
        return view!!
    }
}
