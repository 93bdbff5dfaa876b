/*
 * Starts MainActivity through AppStart.main and follows the app from screen to screen. next()
 * reads the intent an activity asked for and builds that activity with Robolectric, and
 * openSettings goes through the drawer row to the settings screen. Every controller is added to
 * started and torn down after the test, so screens left open do not linger into the next test.
 * idle(ms) advances the main looper, and the longer waits give delayed work on it time to run
 * before the assertions.
 */
package xyz.bribeto.note.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp
import com.yalantis.ucrop.UCrop
import xyz.bribeto.note.ui.activity.CommonActivity
import xyz.bribeto.note.ui.activity.LoginActivity3
import xyz.bribeto.note.ui.activity.LoginViewModel
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.activity.PasscodeActivity
import xyz.bribeto.note.ui.fragment.EditFragment
import xyz.bribeto.note.ui.fragment.MainFragment
import xyz.bribeto.note.ui.fragment.SettingFragment
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.SpUtils
import java.io.File
import java.time.Duration

/** Settings, passcode and appearance, driven from the app's start through its own screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app: NoteApp get() = ApplicationProvider.getApplicationContext()

    /** Every screen started, destroyed after each test so none stays registered on the EventBus. */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = started.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * With 0, only tasks already due run; larger values move the looper clock forward.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startApp(): ActivityController<MainActivity> = AppStart.main().also { started += it; idle(1000) }

    /** Starts the activity that [from] asked for last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): ActivityController<Activity> {
        val intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup creates, starts, resumes and shows the activity before it is returned.
        return Robolectric.buildActivity(type, intent).setup().also { started += it; idle(500) }
    }

    private fun openSettings(main: MainActivity): ActivityController<Activity> {
        main.findViewById<View>(R.id.layout_setting).performClick()
        idle(400)
        return next(main).also {
            assertTrue(it.get() is CommonActivity)
            // Settings is a CommonActivity that hosts SettingFragment; both are checked on each
            // open.
            assertTrue((it.get() as CommonActivity).supportFragmentManager.fragments.any { f -> f is SettingFragment })
        }
    }

    /**
     * Only rows attached as child views are read, not every adapter item.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString()
    }

    @Test
    fun settingsOpenFromTheDrawerAndChangeTheListAndBack() {
        val main = startApp().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(list.adapter!!.itemCount > 1)

        shadowOf(main).clickMenuItem(R.id.action_layout_grid)
        idle()
        assertTrue(list.layoutManager is StaggeredGridLayoutManager)
        shadowOf(main).clickMenuItem(R.id.action_sort_create)
        idle()
        val newestFirst = titles(list)
        shadowOf(main).clickMenuItem(R.id.action_sort_create_ascend)
        idle()
        // Ascending by creation must give the descending titles in reverse.
        assertEquals(newestFirst.reversed(), titles(list))

        // The first back press only shows the press-again toast.
        main.onBackPressed()
        idle()
        assertEquals(main.getString(R.string.click_more_exit), (ShadowToast.getLatestToast().view as TextView).text)
        assertFalse(main.isFinishing)
        val settings = openSettings(main)
        // Toggling double back and leaving settings makes a single press finish MainActivity,
        // which is checked after 2 s of looper time.
        settings.get().findViewById<View>(R.id.layout_double_back).performClick()
        close(settings)
        idle(2000)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    private fun close(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        idle()
    }

    /**
     * keys is indexed by digit: '7' - '0' = 7 picks number7, and any other char falls outside 0..9
     * and throws.
     */
    private fun type(passcode: Activity, digits: String) {
        val keys = listOf(R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9)
        digits.forEach { passcode.findViewById<View>(keys[it - '0']).performClick() }
        idle(2000)
    }

    /**
     * Finds the attached row with exactly that title and returns its layout_content, the view that
     * opens the note; first throws if the row is off screen.
     */
    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_title).text.toString() == title }.findViewById<View>(R.id.layout_content)

    @Test
    fun aPasscodeGuardsLockedNotesUntilItIsTurnedOff() {
        val main = startApp().get()
        var settings = openSettings(main)
        settings.get().findViewById<View>(R.id.layout_lock).performClick()
        var passcode = next(settings.get()).get()
        assertTrue(passcode is PasscodeActivity)
        // The code is typed, confirmed with OK and typed again; the second entry finishes the
        // screen and turns the lock switch on.
        type(passcode, "1234")
        passcode.findViewById<View>(R.id.numberOK).performClick()
        type(passcode, "1234")
        assertTrue(passcode.isFinishing && SettingFragment.hasPasscode())
        assertTrue(settings.get().findViewById<SwitchCompat>(R.id.cb_lock).isChecked)
        close(settings)

        // Lock a note in the editor.
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString()
        row(list, title).performClick()
        idle(500)
        // iv_lock in the open editor locks this note, and back returns to the list.
        main.findViewById<View>(R.id.iv_lock).performClick()
        main.onBackPressed()
        idle(500)

        row(list, title).performClick()
        // Opening a locked note now starts the passcode screen from MainActivity.
        passcode = next(main).get()
        // A wrong code followed by OK keeps the screen open and shows the mismatch tip.
        type(passcode, "9999")
        passcode.findViewById<View>(R.id.numberOK).performClick()
        idle(2000)
        assertFalse(passcode.isFinishing)
        assertEquals(passcode.getString(R.string.lock_input_not_match), passcode.findViewById<TextView>(R.id.tv_input_tip).text)
        // numberB is pressed four times, once per digit typed, before the right code is entered.
        repeat(4) { passcode.findViewById<View>(R.id.numberB).performClick() }
        type(passcode, "1234")
        assertTrue(passcode.isFinishing)
        // Real time passes as well as looper time before the editor is checked.
        Thread.sleep(600)
        idle(500)
        assertTrue(main.supportFragmentManager.findFragmentByTag("edit") is EditFragment)

        settings = openSettings(main)
        settings.get().findViewById<View>(R.id.layout_lock).performClick()
        // With a passcode set, the lock row asks for it; the right code turns the passcode off,
        // and the switch with it.
        type(next(settings.get()).get(), "1234")
        assertFalse(SettingFragment.hasPasscode())
        assertFalse(settings.get().findViewById<SwitchCompat>(R.id.cb_lock).isChecked)
        close(settings)

        // With the passcode off, the locked note opens without one.
        main.onBackPressed()
        AppStart.idle()
        idle(500)
        (0 until list.adapter!!.itemCount).first { list.scrollToPosition(it); idle(20); titles(list).contains(title) }
        row(list, title).performClick()
        idle(500)
        // No screen was started, so no passcode was asked for.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertTrue(main.supportFragmentManager.findFragmentByTag("edit") is EditFragment)
    }

    /**
     * The toolbar's background must be a ColorDrawable, or the cast throws.
     */
    private fun toolbarColor(main: MainActivity) = (main.findViewById<View>(R.id.toolbar).background as ColorDrawable).color

    @Test
    fun aThemeRecreatesTheScreensAndNightModeRestoresIt() {
        val mainController = startApp()
        val settings = openSettings(mainController.get())
        // Child 2 of the theme row is the one expected to give the primary colour of
        // AppTheme_Blue_tran.
        settings.get().findViewById<ViewGroup>(R.id.themes_layout).getChildAt(2).performClick()
        idle(500)
        val blue = ColorUtils.resolveThemeColor(app, R.style.AppTheme_Blue_tran, R.attr.colorPrimary)
        assertTrue(settings.get().findViewById<ViewGroup>(R.id.themes_layout).getChildAt(2).isSelected)
        assertEquals(blue, toolbarColor(mainController.get()))
        // After the theme change, MainActivity holds exactly one MainFragment.
        assertEquals(1, mainController.get().supportFragmentManager.fragments.count { it is MainFragment })
        close(settings)

        mainController.get().findViewById<View>(R.id.layout_night_mode).performClick()
        idle(500)
        assertEquals(ColorUtils.resolveThemeColor(app, R.style.AppTheme_Night, R.attr.colorPrimary), toolbarColor(mainController.get()))
        // Turning night mode off must restore the blue chosen before, not the default colour.
        mainController.get().findViewById<View>(R.id.layout_night_mode).performClick()
        idle(500)
        assertEquals(blue, toolbarColor(mainController.get()))

        // A language picked in the Language row: the screens come back in it.
        val again = openSettings(mainController.get())
        again.get().findViewById<View>(R.id.tv_language).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        idle(500)
        assertEquals("言語", again.get().findViewById<TextView>(R.id.tv_language).text.toString())
    }

    /** Pro features open the purchase screen until a payment confirms pro (as LoginActivity3 does). */
    private fun openAsPro(settings: Activity, rowId: Int) {
        settings.findViewById<View>(rowId).performClick()
        // While unpaid, the row opens LoginActivity3. Once updateFlag(true) marks pro, the same
        // row opens the feature, whose intent the caller reads with next.
        assertTrue(next(settings).get() is LoginActivity3)
        LoginViewModel().updateFlag(true)
        settings.findViewById<View>(rowId).performClick()
    }

    /**
     * Writes a 40 × 30 PNG filled with one colour.
     */
    private fun savePicture(file: File, color: Int) = file.outputStream().use {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun aPickedAndCroppedPictureBecomesTheMainBackground() {
        val mainController = startApp()
        val settings = openSettings(mainController.get())
        // A registered ResolveInfo gives the capture intent an activity to resolve to.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        openAsPro(settings.get(), R.id.layout_custom_bg)
        val picker = next(settings.get()).get()

        picker.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.tv_click).performClick()
        val shot = shadowOf(picker).nextStartedActivityForResult
        // The picker has left exactly one file in the pictures folder for the camera to fill, and
        // single() throws otherwise; blue marks the captured shot.
        savePicture(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single(), Color.BLUE)
        // The result is RESULT_OK with no data, so the shot is read from the file the picker
        // chose.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(picker).nextStartedActivityForResult
        val cropped = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // Red marks the cropped picture, written where UCrop was told to save it.
        savePicture(File(cropped.path!!), Color.RED)
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))
        assertTrue(picker.isFinishing)
        // The picker's result is handed to settings by hand, as Android would deliver it.
        shadowOf(settings.get()).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(cropped.path, SpUtils.get("path_main_bg", ""))
        close(settings)

        // Pausing and resuming makes MainActivity load the saved background again.
        mainController.pause().resume()
        val background = mainController.get().findViewById<ImageView>(R.id.bg_img)
        // Waits up to 100 rounds of 50 ms of real time for the picture to appear.
        repeat(100) { if (background.drawable !is BitmapDrawable) { Thread.sleep(50); idle() } }
        // (20, 15) is the middle of the 40 × 30 picture; red shows that the cropped file was used,
        // not the blue shot.
        assertEquals(Color.RED, (background.drawable as BitmapDrawable).bitmap.getPixel(20, 15))
    }

    @Test
    fun aFontFileChosenAsAppFontIsApplied() {
        val settings = openSettings(startApp().get())
        openAsPro(settings.get(), R.id.layout_custom_font)
        val fonts = next(settings.get()).get()
        fonts.findViewById<View>(R.id.custom_font_layout).performClick()
        // custom_font_layout starts a file pick for result; the answer given is a copy of a font
        // from the test classpath.
        val pick = shadowOf(fonts).nextStartedActivityForResult
        val ttf = File(app.cacheDir, "picked.ttf")
        ttf.outputStream().use { javaClass.classLoader!!.getResourceAsStream("fonts/AndroidClock.ttf")!!.copyTo(it) }
        val before = Typeface.DEFAULT
        shadowOf(fonts).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(ttf)))
        idle()
        val path = SpUtils.get("path_app_font", "")
        // The chosen font is copied to a file ending in custom_font.ttf, with the same length as
        // the source.
        assertTrue(path.endsWith("custom_font.ttf") && File(path).length() == ttf.length())
        // Typeface.DEFAULT now refers to a different object, so the default typeface was replaced.
        assertNotSame(before, Typeface.DEFAULT)
        assertTrue(fonts.isFinishing)
    }
}
