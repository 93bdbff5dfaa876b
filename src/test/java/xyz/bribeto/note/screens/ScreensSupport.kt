package xyz.bribeto.note.screens

import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionBarContextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.viewholder.BaseItemViewHolder
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils

/** Helpers of the screen tests: the app's start, its services and what the screen shows. */

val app: NoteApp get() = ApplicationProvider.getApplicationContext()

/**
 * Runs only the main-looper tasks already due; the clock does not advance.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A note as the editor saves it; [age] ms older than now. */
fun addNote(text: String, age: Long = 0): Note {
    val note = NoteUtils.createNote(text)
    // Both timestamps move back together, so sorting by creation or by update sees the note as
    // [age] ms older.
    note.updatedAt -= age
    note.createdAt -= age
    NoteDao.saveOrUpdateNote(note)
    return note
}

/** The app from the launcher, on a later start: privacy accepted, guide notes no longer seeded. */
fun startMain(): MainActivity {
    SpUtils.save("first_use", false)
    return AppStart.main().get()
}

/** Runs the service the app started last and waits until it stops itself. */
fun runStartedService(type: Class<out Service>) {
    val intent: Intent = shadowOf(app).nextStartedService
    val service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    // Gives up after 20 s of real time; each round sleeps so the service's threads can work, then
    // runs what they posted to the main thread.
    val end = System.currentTimeMillis() + 20_000
    while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
    // Runs what the service posted while stopping itself.
    idle()
}

/**
 * Throws if no toast was shown, because the view is cast to TextView.
 */
fun latestToast(): String = (ShadowToast.getLatestToast().view as TextView).text.toString()

/** The first view in this tree that matches. */
fun View.find(match: (View) -> Boolean): View? = if (match(this)) this else
    (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(match) } }

/** Clicks an item of the action mode's menu bar. */
fun clickActionItem(activity: MainActivity, id: Int) {
    activity.window.decorView.find { it is ActionMenuItemView && it.itemData.itemId == id }!!.performClick()
    idle()
}

/** The rows of the note list once its load has finished and a frame has passed: each row's holder. */
fun rows(activity: MainActivity): List<BaseItemViewHolder<*>> {
    AppStart.idle()
    // The RecyclerView needs looper time to lay out. Rows that are not laid out have no holder,
    // and the cast fails on them.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)
    return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it) as BaseItemViewHolder<*> }
}

fun titles(activity: MainActivity): List<String> =
    rows(activity).map { it.itemView.findViewById<TextView>(R.id.tv_title).text.toString() }

fun longPress(activity: MainActivity, position: Int) {
    rows(activity)[position].contentView.performLongClick()
    idle()
}

/**
 * Null when no action mode bar is in the tree.
 */
fun actionModeTitle(activity: MainActivity): String? =
    (activity.window.decorView.find { it is ActionBarContextView } as ActionBarContextView?)?.title?.toString()
