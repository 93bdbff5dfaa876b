package xyz.bribeto.note.service

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.mad.minimalnote.R
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.ui.activity.WidgetHelper
import xyz.bribeto.note.util.PrettyDateUtils

/**
 * Feeds the list of the home-screen list widget: the newest notes, drawn as in the preview of
 * WidgetConfigActivity.
 */
class DesktopService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // The application context is used because the factory outlives this call.
        return NoteListFactory(applicationContext)
    }

    class NoteListFactory(private val context: Context) : RemoteViewsFactory {

        private val notes = ArrayList<Note>()

        override fun onCreate() {
        }

        /**
         * Runs on a binder thread whenever the widget asks for new data, so the query runs here.
         */
        override fun onDataSetChanged() {
            // Up to ten notes. The query runs before the list is cleared, so a failing query keeps
            // the old rows.
            val list = NoteDao.getNotes(10)
            notes.clear()
            notes.addAll(list)
        }

        override fun onDestroy() {
            notes.clear()
        }

        override fun getCount(): Int = notes.size

        override fun getViewAt(position: Int): RemoteViews {
            val note = notes[position]
            // The config is read for each row, so colour changes show on the next refresh.
            val config = WidgetHelper.loadConfig()
            val views = RemoteViews(context.packageName, R.layout.item_list_widget)
            // Locked notes show at most the first four title characters followed by a mask.
            val title = if (note.lock) {
                // Example: "Shopping list" shows as "Shop" plus the mask. A title under four
                // characters shows only the mask.
                if (note.title.length >= 4) note.title.substring(0, 4) + "**********************" else "**********************"
            } else {
                note.title
            }
            views.setTextViewText(R.id.tv_title, title)
            views.setTextViewText(R.id.tv_modify_time, PrettyDateUtils.getFriendlyDate(note.updatedAt))
            views.setTextColor(R.id.tv_title, config.textColor)
            views.setTextColor(R.id.tv_modify_time, config.textColor)
            views.setInt(R.id.divider, "setBackgroundColor", config.dividerColor)
            // Filled into the widget's EDIT_NOTE template, which ActionReceiver receives.
            val fillIn = Intent()
            fillIn.putExtra("extra_note_id", note.objectId)
            views.setOnClickFillInIntent(R.id.content_layout, fillIn)
            return views
        }

        /**
         * Null lets the launcher use its default loading view.
         */
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        /**
         * Ids are positions, so they change when notes move, as hasStableIds says.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = false
    }
}
