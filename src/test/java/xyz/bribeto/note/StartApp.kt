/*
 * Starts the app as the launcher would and dumps what it shows, for looking at rather than
 * asserting. The activity window and every showing dialog are drawn into one bitmap, which is
 * written to target/start.png, and each visible text is printed.
 */
package xyz.bribeto.note

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as a launcher does: NoteApp from the manifest, then the activity of the launcher
 * intent. Writes target/start.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val decor = dialog.window!!.decorView
            canvas.save()
            // Centers each dialog by shifting it half the size difference between the screen and
            // the dialog.
            canvas.translate(((root.width - decor.width) / 2).toFloat(), ((root.height - decor.height) / 2).toFloat())
            decor.draw(canvas)
            canvas.restore()
            collectTexts(decor, texts)
        }
        val out = File("target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
        texts.forEach { println("text: $it") }
    }

    /**
     * Skips hidden branches and blank texts, the same walk as View.texts().
     */
    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
