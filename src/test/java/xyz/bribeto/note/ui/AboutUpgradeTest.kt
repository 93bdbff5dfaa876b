/*
 * Tests the about, feedback, help, update, purchase, font and upgrade screens against a local
 * MakerWebServer that serves files from a temporary folder. A test uses serve to write the files a
 * screen will download, wrapping archives with zip. It then starts screens from the intents the
 * app asks for and polls with waitFor until background work has landed. The server is built before
 * each test and closed after it, and the static purchase flags are reset at that point so a paid
 * state cannot carry into the next test.
 */
package xyz.bribeto.note.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.OptHelper
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.net.MakerWebServer
import xyz.bribeto.note.net.PurchaseService
import xyz.bribeto.note.ui.activity.ProWebHelper
import xyz.bribeto.note.ui.fragment.UpgradeDialog
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.SpUtils

/** Job 16: about, feedback, help pages, update check, the purchase screen and the upgrade dialog. */
@RunWith(RobolectricTestRunner::class)
class AboutUpgradeTest {

    /**
     * The folder is made when the test instance is built and deleted in stop; it is not a JUnit
     * rule.
     */
    private val root = TemporaryFolder().apply { create() }
    private lateinit var server: MakerWebServer
    private val app get() = ApplicationProvider.getApplicationContext<NoteApp>()

    @Before
    fun startServer() {
        // pom.xml points the maker's host names here and trusts this key.
        val password = System.getProperty("javax.net.ssl.trustStorePassword")!!.toCharArray()
        // Both system properties must be set, or the !! fails before any test step runs.
        server = MakerWebServer(root.root, File(System.getProperty("javax.net.ssl.trustStore")!!), password)
    }

    @After
    fun stop() {
        server.close()
        root.delete()
        PurchaseService.paid = false
        Constants.packageMatches = false
    }

    /**
     * The path is relative to the served folder. Missing parent folders are made, and an existing
     * file is overwritten, as the update test relies on.
     */
    private fun serve(path: String, body: ByteArray) = File(root.root, path).apply { parentFile!!.mkdirs() }.writeBytes(body)

    /**
     * use closes the zip stream, which finishes the archive, before the bytes are taken.
     */
    private fun zip(name: String, body: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry(name)); it.write(body) }
    }.toByteArray()

    /** The screen the app asked for last, started as Android would. */
    private fun next(): Activity {
        idleFor(400)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { AppStart.idle() }
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(check: () -> Boolean) {
        // There are up to 200 rounds, each 20 ms of looper time plus AppStart.idle(1), so about 4
        // s of looper time in all; a last check then fails with "timed out".
        repeat(200) { if (check()) return; idleFor(20); AppStart.idle(1) }
        assertTrue("timed out", check())
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The settings row in MainActivity opens the settings screen, which next() launches.
     */
    private fun settings(): Activity = AppStart.main().get().run { click(R.id.layout_setting); next() }

    @Test
    fun aboutShowsVersionAndOpensHelpPrivacyAndFeedback() {
        val settings = settings()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        settings.click(R.id.layout_ver)
        val about = next()
        // The version label must end with a space, a v and the installed versionName.
        assertTrue(about.findViewById<TextView>(R.id.tv_version).text.endsWith(" v$version"))
        about.click(R.id.tv_private_url)
        assertEquals("https://docs.example/document", shadowOf(next().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        settings.click(R.id.layout_private)
        assertEquals("https://docs.example/privacy", shadowOf(next().findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        settings.click(R.id.tvFeedback)
        next().click(R.id.btnEmailFeedback)
        // The feedback button starts a wrapping intent; the mail intent itself is carried in
        // EXTRA_INTENT.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is passed as the message so that a failure prints it; it must carry the device
        // model and the app version.
        assertTrue(text, text.contains(Build.MODEL) && text.contains(version!!))
    }

    @Test
    fun updateShownForNewerVersionOnly() {
        // A device's clock is far past the first hour after 1970, where the check would wait.
        ShadowSystemClock.advanceBy(Duration.ofHours(2))
        // Version 14 is served as the newer release, with its name and apk link.
        serve("note-help/update/version.json", """{"version":14,"version_name":"1.1.0","apk_url":"https://notes.example/app.apk"}""".toByteArray())
        // Each start idles 5 s of looper time so the check can run.
        fun startAndCheck(): FragmentActivity = AppStart.main().get().also { idleFor(5000) }
        var main = startAndCheck()
        waitFor { main.supportFragmentManager.findFragmentByTag("update") != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("update")!!.requireView()
        assertTrue(sheet.findViewById<TextView>(R.id.title).text.contains("1.1.0"))
        sheet.findViewById<View>(R.id.btn_update).performClick()
        // The update button opens the apk link as the intent's data.
        assertEquals("https://notes.example/app.apk", shadowOf(app).nextStartedActivity.dataString)
        sheet.findViewById<View>(R.id.btn_cancel).performClick()
        AppStart.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("update"))

        main = startAndCheck()
        AppStart.idle(40)
        assertNull("cancel suppresses the check for an hour", main.supportFragmentManager.findFragmentByTag("update"))

        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        // Past the hour the check runs again, but the served version 13 must not bring the sheet
        // back.
        serve("note-help/update/version.json", """{"version":13,"version_name":"1.0.9"}""".toByteArray())
        main = startAndCheck()
        AppStart.idle(40)
        assertNull(main.supportFragmentManager.findFragmentByTag("update"))
    }

    @Test
    fun purchaseScreenAnswersUnpaidAndUnlocksNothing() {
        // padEnd(200) pads the page with spaces to 200 chars, and the same text must come back
        // from the unpacked file.
        val page = "<html><body>pro</body></html>".padEnd(200).toByteArray()
        serve("note-help/pro-content/version.json", """{"data":{"version":1,"url":"https://notes.example/pro.zip"}}""".toByteArray())
        // The pro content's version file points to this archive, whose only entry is
        // pr_files/pro.html.
        serve("pro.zip", zip("pr_files/pro.html", page))

        // firstStart = true brings up a first-start dialog; its OK leads to the guide screen,
        // which is marked by extra_from.
        val main = AppStart.main(firstStart = true).get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOK).performClick()
        // peek leaves the intent queued so the next line can read its extra.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("first_guide", shadowOf(app).nextStartedActivity.getStringExtra("extra_from"))
        waitFor { ProWebHelper.getProFile().exists() }
        assertEquals(String(page), ProWebHelper.getProFile().readText())

        main.click(R.id.tv_get_pro)
        val purchase = next()
        // The purchase screen loads the unpacked page through ProWebHelper's file URL.
        assertEquals(ProWebHelper.getFileUrl(), shadowOf(purchase.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        purchase.click(R.id.btn_pay)
        // PurchaseService.paid is false here, so pay ends in the unpaid toast and the pay-status
        // layout shows.
        waitFor { (ShadowToast.getLatestToast()?.view as? TextView)?.text == purchase.getString(R.string.pay_unpaid) }
        assertEquals(View.VISIBLE, purchase.findViewById<View>(R.id.layout_status_pay).visibility)
        assertFalse(Constants.packageMatches || Constants.isPro)
    }

    @Test
    fun fontListDownloadsAndAFontIsChosen() {
        // The real font comes from the test classpath and is zipped under the alias the list
        // names.
        val ttf = javaClass.classLoader!!.getResourceAsStream("fonts/Roboto-Regular.ttf")!!.readBytes()
        serve("note-help/fonts/fontlist.json", """{"data":[{"name":"Roboto","alias":"roboto.ttf","url":"https://notes.example/roboto.zip"}]}""".toByteArray())
        serve("roboto.zip", zip("roboto.ttf", ttf))
        val settings = settings()
        // Fonts are a pro feature: the test's own call lets the purchase stand-in answer paid.
        settings.click(R.id.layout_custom_font)
        // paid is set before pay is clicked; packageMatches turning true marks the purchase as
        // done.
        PurchaseService.paid = true
        next().click(R.id.btn_pay)
        waitFor { Constants.packageMatches }

        settings.click(R.id.layout_custom_font)
        val fonts = next()
        val list = fonts.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The first click downloads the font. Once its label reads use, a second click applies it
        // and closes the screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_download)?.text == fonts.getString(R.string.use) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.idle()
        val path = FileUtils.getFontFilePath("roboto.ttf")
        assertEquals(path, SpUtils.get("path_app_font", ""))
        // The stored font file must equal the ttf byte for byte, so it was unpacked from the
        // archive.
        assertTrue(File(path).readBytes().contentEquals(ttf))
        assertTrue(fonts.isFinishing)
    }

    @Test
    fun upgradeDialogResetsToDefaults() {
        // These three settings are the ones the upgrade dialog resets; the test then waits for the
        // dialog under its class name.
        ColorUtils.setThemeStr("adv_pink")
        SpUtils.save("path_main_bg", "/sdcard/bg.png")
        SpUtils.save("path_app_font", "/sdcard/font.ttf")
        val main = AppStart.main().get()
        waitFor { main.supportFragmentManager.findFragmentByTag(UpgradeDialog::class.java.name) != null }
        // Cancel in the upgrade dialog opens an AlertDialog, and its positive button confirms the
        // reset.
        main.supportFragmentManager.findFragmentByTag(UpgradeDialog::class.java.name)!!.requireView()
            .findViewById<View>(R.id.btn_cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        assertFalse(OptHelper.isCustomized())
        // With both keys cleared, "" + "" gives ""; a missing key would add its default x and fail
        // the check.
        assertEquals("", SpUtils.get("path_main_bg", "x") + SpUtils.get("path_app_font", "x"))
        assertFalse(ColorUtils.getThemeStr().contains("adv"))
    }
}
