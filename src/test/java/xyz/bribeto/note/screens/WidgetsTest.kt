/*
 * Drives the two widget providers through Robolectric's widget-manager shadow. A widget is
 * created, its inflated view is read with getViewFor, and clicks on that view start activities.
 * Those activities are taken from the app's shadow and launched again through AppStart.main or
 * Robolectric.buildActivity. One test runs the whole chain, so its steps depend on each other: the
 * notes added first are the ones configured, tapped, coloured and edited later.
 */
package xyz.bribeto.note.screens

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.activity.LoginActivity3
import xyz.bribeto.note.ui.activity.LoginViewModel
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.fragment.EditFragment
import xyz.bribeto.note.ui.widget.DesktopSingleWidget
import xyz.bribeto.note.ui.widget.DesktopWidget
import java.time.Duration

/** Job 14: the home-screen widgets as a home screen adds, configures and taps them. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Taps [id] in the widget's views; the activity its PendingIntent starts. */
    private fun tap(widgetId: Int, id: Int): Intent {
        // The click fires the view's PendingIntent. After idle the started intent is read, and
        // nextStartedActivity removes it, so each started intent is returned only once.
        widgets.getViewFor(widgetId).findViewById<View>(id).performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    /** A one-note widget added and configured by tapping the note titled [title] in MainActivity. */
    private fun addSingleWidget(title: String): Int {
        val id = widgets.createWidget(DesktopSingleWidget::class.java, R.layout.desktop_single_widget)
        // MainActivity opened with the configure action and the widget id serves as the pick
        // screen; choosing a row sets RESULT_OK.
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(ComponentName(app, MainActivity::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val controller = AppStart.main(configure)
        // first throws if no row has exactly that title.
        rows(controller.get()).first { it.itemView.findViewById<TextView>(R.id.tv_title).text == title }.contentView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        // The configure screen is torn down before the next widget is added.
        controller.pause().stop().destroy()
        return id
    }

    /** The activity started last, as Android starts it. */
    @Suppress("UNCHECKED_CAST")
    private fun next(): Activity {
        // 400 ms of main-looper time lets delayed start requests run before the last one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val intent = shadowOf(app).nextStartedActivity
        // The intent must name a component, or the !! fails.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun clickMenu(activity: Activity, title: Int) {
        (activity.window.decorView.find { it is ActionMenuItemView && it.itemData.title == activity.getString(title) } as View).performClick()
        idle()
    }

    @Test
    fun widgetsShowNotesTakeTheirColoursAndFollowEdits() {
        addNote("Shopping\nmilk", 1000)
        addNote("Diary\nsecret").apply { lock = true; NoteDao.saveOrUpdateNote(this) }
        val list = widgets.createWidget(DesktopWidget::class.java, R.layout.desktop_widget)
        val newNote = AppStart.main(tap(list, R.id.tvAddNote)).get()
        // The editor opened from the add button holds a noteId that is not yet in the database.
        assertNull(NoteDao.getNoteById((newNote.supportFragmentManager.findFragmentByTag("edit") as EditFragment).noteId))

        val single = addSingleWidget("Shopping")
        val locked = addSingleWidget("Diary")
        assertEquals("Shopping\nmilk", widgets.getViewFor(single).findViewById<TextView>(R.id.tv_note).text.toString())
        // Tapping the locked note's widget still opens MainActivity, but it shows a toast and no
        // editor.
        val refused = AppStart.main(tap(locked, R.id.tv_note))
        assertEquals(app.getString(R.string.tip_click_lock_widget), latestToast())
        assertNull(refused.get().supportFragmentManager.findFragmentByTag("edit"))

        // The colours, from the drawer's settings; saving is for pro users.
        val main = AppStart.main()
        main.get().findViewById<View>(R.id.layout_setting).performClick()
        val settings = next()
        settings.findViewById<View>(R.id.layout_widget).performClick()
        val config = next()
        config.findViewById<View>(R.id.tvTopColor).performClick()
        idle()
        val chooser = ((config as FragmentActivity).supportFragmentManager.findFragmentByTag("ColorChooserDialog") as DialogFragment).requireDialog() as AlertDialog
        // The hex is read as ARGB; the same value is expected on the list widget's top background
        // below.
        chooser.findViewById<EditText>(R.id.edit_hex)!!.setText("FF3366CC")
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        clickMenu(config, R.string.save)
        // While unpaid, save opens LoginActivity3 instead of applying the colour.
        assertEquals(LoginActivity3::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A new LoginViewModel sets the flag, so the flag outlives the instance; it is set back to
        // false right after the colour check.
        LoginViewModel().updateFlag(true)
        clickMenu(config, R.string.save)
        // 0xFF3366CC.toInt() wraps to a negative Int because the alpha byte is FF; the filter is
        // compared by colour and mode.
        assertEquals(PorterDuffColorFilter(0xFF3366CC.toInt(), PorterDuff.Mode.SRC_ATOP), widgets.getViewFor(list).findViewById<ImageView>(R.id.topBg).colorFilter)
        LoginViewModel().updateFlag(false)

        // Editing the note and leaving the app refreshes the widgets.
        rows(main.get()).first { it.itemView.findViewById<TextView>(R.id.tv_title).text == "Shopping" }.contentView.performClick()
        idle()
        // find returns null when the editor field is absent, and the cast then throws.
        main.get().window.decorView.find { it.id == R.id.et_note_item }.let { (it as EditText).setText("Shopping\nmilk, eggs") }
        // The assertion follows pause directly, with no idle, so the widget views must already be
        // updated when pause returns.
        main.pause()
        assertEquals("Shopping\nmilk, eggs", widgets.getViewFor(single).findViewById<TextView>(R.id.tv_note).text.toString())
    }
}
