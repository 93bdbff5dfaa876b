/*
 * Small view-tree and Robolectric helpers that the activity tests share. They walk views for texts
 * or for a type, invoke toolbar menu items, turn started intents into real activities, and find
 * list rows and the last popup. clickMenu and open idle the looper afterwards, so callers already
 * see the result.
 */
package xyz.bribeto.note.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp

/** What the preview and image tests see and tap on screen. */

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/**
 * Depth-first, with each parent before its children, so the result keeps view tree order.
 */
fun <T : View> View.all(type: Class<T>): List<T> =
    (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
        (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList())

/** Taps the toolbar menu item with this title. */
fun Activity.clickMenu(title: String) {
    // Collects the items of every Toolbar in the window, and first() throws if no title matches.
    val items = window.decorView.all(Toolbar::class.java).flatMap { bar -> (0 until bar.menu.size()).map { bar.menu.getItem(it) } }
    (items.first { it.title == title } as MenuItemImpl).invoke()
    AppStart.idle()
}

/**
 * Each call takes the next recorded start, so two calls return two different starts.
 */
fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

/**
 * setup() runs the activity through create, start and resume before it is returned.
 */
inline fun <reified T : Activity> Intent.open(): T =
    Robolectric.buildActivity(T::class.java, this).setup().get().also { AppStart.idle() }

/** The row of a list that shows [text]. */
fun RecyclerView.rowWith(text: String): View {
    // A list that has not been laid out has no children, so it is measured and laid out in a
    // 600x1200 box first. Rows are then matched by substring.
    if (childCount == 0) { measure(0, 0); layout(0, 0, 600, 1200) }
    return (0 until childCount).map { getChildAt(it) }.first { row -> row.texts().any { it.contains(text) } }
}

fun MainActivity.noteRow(title: String): View = findViewById<RecyclerView>(R.id.recyclerView).rowWith(title)

/** The content of the popup window shown last. */
fun popup(): View = shadowOf(ApplicationProvider.getApplicationContext<NoteApp>()).latestPopupWindow.contentView
