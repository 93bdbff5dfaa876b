/*
 * Builds the list widget's rows from DesktopService's factory and puts them into the widget's
 * ListView through a plain adapter, as a home screen does. The rows come newest first. A tap on
 * the first fires the list's intent, and the main screen started with that intent must open its
 * edit fragment on the tapped note.
 */
package xyz.bribeto.note.screens

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.service.DesktopService
import xyz.bribeto.note.ui.fragment.EditFragment
import xyz.bribeto.note.ui.widget.DesktopWidget

@RunWith(RobolectricTestRunner::class)
class ListWidgetTest {

    @Test
    fun listWidgetShowsTheNewestNotesAndATapOpensTheNote() {
        addNote("old", 2000)
        val newest = addNote("new")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(DesktopWidget::class.java, R.layout.desktop_widget)

        // onDataSetChanged loads the notes; count and getViewAt read what it loaded.
        val factory = Robolectric.setupService(DesktopService::class.java).onGetViewFactory(Intent())
        factory.onDataSetChanged()
        // Marked as collection rows, as the home screen's list adapter marks them.
        val rows = (0 until factory.count).map { factory.getViewAt(it).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) } }
        // Each RemoteViews is inflated against the app context only to read its title.
        assertEquals(listOf("new", "old"), rows.map { it.apply(app, null).findViewById<TextView>(R.id.tv_title).text.toString() })

        // As a home screen does: the rows go into the widget's list, a tap fills in the list's template.
        val list = widgets.getViewFor(widgetId).findViewById<ListView>(R.id.listview)
        // Hands out the prepared rows and inflates each one into the list.
        list.adapter = object : BaseAdapter() {
            override fun getCount() = rows.size
            override fun getItem(position: Int) = rows[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = rows[position].apply(app, parent)
        }
        // Measured and laid out at 600 by 800 so the list creates its child views; before layout,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 800)
        // A click on a collection child sends the widget's pending intent template, filled in by
        // that row.
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals("xyz.bribeto.note.EDIT_NOTE", opened.action)
        assertEquals(newest.objectId, opened.getStringExtra("extra_note_id"))
        // The intent the tap produced goes back into the main screen, whose fragment tagged "edit"
        // must hold the same note.
        val main = AppStart.main(opened).get()
        val editor = main.supportFragmentManager.findFragmentByTag("edit") as EditFragment
        assertEquals(newest.objectId, editor.noteId)
    }
}
