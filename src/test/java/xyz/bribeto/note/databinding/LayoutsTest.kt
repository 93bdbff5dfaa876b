/*
 * Inflates every XML file in the module's layout folder into a fresh FrameLayout of a themed
 * activity and, where a generated class of the matching name exists, calls its static bind on the
 * result. Each error is kept with its layout's name, so one bad layout does not hide the others,
 * and the single assertion at the end lists them all.
 */
package xyz.bribeto.note.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout of the app inflates under its default theme, and its binding class binds it. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflatesAndBinds() {
        // An activity under the application's theme, inflating as the app's activities do.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val failures = ArrayList<String>()
        for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()) {
            try {
                val parent = FrameLayout(activity)
                activity.layoutInflater.inflate(R.layout::class.java.getField(name).getInt(null), parent, true)
                // With attachToRoot true the layout is added into parent: a single root gives one
                // child, which is what bind receives, while a layout adding several children
                // leaves the parent itself to bind.
                val view: View = if (parent.childCount == 1) parent.getChildAt(0) else parent
                // Snake case turns into the class name, for example activity_main becomes
                // ActivityMainBinding; a layout with no such class or no bind(View) is skipped by
                // the continue below.
                val binding = "xyz.bribeto.note.databinding." + name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
                val bind = runCatching { Class.forName(binding).getMethod("bind", View::class.java) }.getOrNull() ?: continue
                bind.invoke(null, view)
            } catch (e: Exception) {
                // A failure inside the reflective invoke arrives wrapped, so the cause, when
                // present, carries the real message.
                failures.add("$name: ${(e.cause ?: e).message}")
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
