package xyz.bribeto.note

import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.util.SpUtils

/** Test helpers shared by the job tests: the app started as a user starts it. */
object AppStart {

    /** The launcher intent, as the manifest declares it. */
    fun launcherIntent(): Intent {
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        // !! fails the test here if the manifest declares no launcher activity.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /**
     * Starts MainActivity with [intent] (the launcher intent by default). Unless [firstStart], the
     * privacy terms count as accepted earlier, as after a first start.
     */
    fun main(intent: Intent = launcherIntent(), firstStart: Boolean = false): ActivityController<MainActivity> {
        // Saved before the activity is built; without it MainActivity shows the privacy dialog.
        if (!firstStart) SpUtils.save("user_private", true)
        // a new process has no FileProvider roots cached and a new event bus, without the
        // subscribers of earlier starts; Robolectric keeps both from the last test
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // setup() runs to onResume; idle lets startup work posted to the looper or to background
        // threads finish.
        idle()
        return controller
    }

    /** Runs the main looper and lets background work (IO dispatcher, Rx io) finish. */
    fun idle(rounds: Int = 5) {
        // Each sleep gives io threads time to post results, and the next idle delivers them; five
        // rounds wait at least 250 ms.
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Delivers what the last sleep let through.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
