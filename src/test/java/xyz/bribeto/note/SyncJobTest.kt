package xyz.bribeto.note

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mad.minimalnote.R
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.service.SyncDataService
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * Job 11: WebDAV sync with a real server on this machine (Debian's rclone) and two installations
 * of the app (its data dirs, database and settings swapped out and in) syncing through it.
 */
@RunWith(RobolectricTestRunner::class)
class SyncJobTest {
    private val app get() = NoteApp.app
    private val dav = Files.createTempDirectory("dav").toFile()
    /**
     * The system picks a free port; the socket is closed at once so rclone can bind that port
     * itself.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var server: Process
    private val screens = ArrayList<ActivityController<out Activity>>()

    @After
    fun stopServer() {
        // The test also calls this to take the server away partway through, so it runs a second
        // time here on a process that has already ended.
        server.destroy()
        // Waiting lets the process end before the next test begins.
        server.waitFor()
    }

    /** Closes the app and swaps its data for [other]'s (a fresh install when null); gives back the old. */
    private fun switchDevice(other: Pair<File, Map<String, *>>?): Pair<File, Map<String, *>> {
        // Every screen is closed first, so none of them is still using the database or settings
        // while the data is swapped.
        screens.forEach { it.pause().stop().destroy() }
        screens.clear()
        FlowManager.init(FlowConfig.Builder(app).openDatabasesOnInit(false).build()) // closes the database
        val prefs = app.getSharedPreferences("note", Context.MODE_PRIVATE)
        // HashMap copies the entries, so clearing the preferences below leaves the saved map
        // intact.
        val saved = Files.createTempDirectory("device").toFile() to HashMap(prefs.all)
        // The index names each subfolder of the snapshot. The list must keep this order, or a
        // restore would copy one directory's contents into another.
        listOf(app.getDatabasePath("note.db").parentFile!!, app.filesDir, app.externalCacheDir!!).forEachIndexed { i, dir ->
            dir.copyRecursively(File(saved.first, "$i"))
            dir.deleteRecursively()
            // With no other device, the directory stays deleted, as on a fresh install.
            other?.first?.resolve("$i")?.copyRecursively(dir)
        }
        val edit = prefs.edit().clear()
        // Only Boolean, Int, Long and String values are put back. Values of any other type are
        // dropped.
        other?.second?.forEach { (k, v) ->
            when (v) { is Boolean -> edit.putBoolean(k, v); is Int -> edit.putInt(k, v); is Long -> edit.putLong(k, v); is String -> edit.putString(k, v) }
        }
        // commit rather than apply, so the settings are written before the app starts again.
        edit.commit()
        app.onCreate()
        return saved
    }

    /**
     * The controller is kept so that switchDevice can close this screen later.
     */
    private fun start() = AppStart.main().also { screens.add(it) }.get()

    private fun openCloudScreen(main: Activity): Activity {
        shadowOf(main).clickMenuItem(R.id.action_cloud)
        return Robolectric.buildActivity(BackupActivity::class.java, shadowOf(main).nextStartedActivity).also { screens.add(it) }.setup().get()
    }

    private fun log(screen: Activity) = screen.findViewById<TextView>(R.id.tv_info).text.toString()

    private fun waitUntil(done: () -> Boolean) {
        // On timeout this returns without failing; the assertion that follows then reports the
        // failure.
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) AppStart.idle()
    }

    /** Types the server in, field by field, "done" on the password; gives the check's answer. */
    private fun enterServer(screen: Activity, password: String): String {
        // Only log text written after this point counts, so the answer to an earlier attempt
        // cannot end the wait.
        val before = log(screen).length
        for ((id, text) in listOf(R.id.et_url to "http://127.0.0.1:$port", R.id.et_username to "u", R.id.et_pwd to password))
            screen.findViewById<EditText>(id).run { requestFocus(); setText(text) }
        screen.findViewById<EditText>(R.id.et_pwd).onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Stops at whichever of the two answers appears first: the data count or the connection
        // failure.
        waitUntil { log(screen).substring(before).let { "云端数据" in it || "连接服务失败" in it } }
        return log(screen).substring(before)
    }

    /** Runs the sync service that the app asked the system to start, until it stops itself. */
    private fun runSync() {
        // The !! fails here if the app never asked for the service to start. The start ID is 1, as
        // for a first start.
        val service = Robolectric.buildService(SyncDataService::class.java, shadowOf(app).nextStartedService!!).create().startCommand(0, 1)
        // The sync is over only when the service calls stopSelf.
        waitUntil { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        AppStart.idle()
    }

    /** Taps "Sync now" once it is enabled and lets the sync run. */
    private fun syncNow(screen: Activity) {
        val button = screen.findViewById<View>(R.id.btn_sync)
        waitUntil { button.isEnabled }
        button.performClick()
        runSync()
    }

    /** A pull on the note list ends in its refresh listener (the spinner's settling, not animated here). */
    private fun pullToRefresh(main: Activity) {
        val list = main.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(list) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        runSync()
    }

    /** What the editor does on leaving a changed note. */
    private fun edit(id: String, text: String) = NoteDao.getNoteById(id).run {
        detail = text
        title = NoteUtils.getTitle(text)
        summary = NoteUtils.getSummary(text)
        notifyUpdate()
        // Only a synced note is marked as changed so the next sync uploads it. Any other status is
        // kept as it is.
        if (status == Note.NORMAL) status = Note.UPDATE
        NoteDao.saveOrUpdateNote(this)
    }

    @Test
    fun twoDevicesSyncThroughALocalWebdavServer() {
        // The user and password here must match the ones enterServer types. The server log goes to
        // a file under target.
        server = ProcessBuilder("rclone", "serve", "webdav", "--addr", "127.0.0.1:$port", "--user", "u", "--pass", "p", dav.path)
            .redirectErrorStream(true).redirectOutput(File("target/rclone-webdav.log")).start()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the port accepts a connection. check fails if rclone has exited or 10
        // seconds have passed.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(50).also { check(server.isAlive && System.currentTimeMillis() < end) }
        val trip = NoteDao.createFolder("Trip")
        // Two known bytes, compared on device B to show the image came down unchanged.
        File(FileUtils.getImageDir(), "map.png").writeBytes(byteArrayOf(7, 7))
        val route = NoteUtils.createNote("Route\n<image w=10 h=10 describe= name=map.png>").apply { folderId = trip.objectId }
        val packing = NoteUtils.createNote("Packing list")
        NoteDao.saveOrUpdateNote(route)
        NoteDao.saveOrUpdateNote(packing)

        // Device A: a wrong password is refused, the right one saved and checked; a sync uploads everything.
        var cloud = openCloudScreen(start())
        FolderProvider.choose(cloud, Files.createTempDirectory("storage").toFile())
        assertTrue(enterServer(cloud, "wrong").contains("连接服务失败，请检查配置"))
        assertTrue(enterServer(cloud, "p").contains("云端数据：0 条便签"))
        // The settings hold the values exactly as typed.
        assertEquals(listOf("http://127.0.0.1:$port", "u", "p"), listOf("webdav_url", "webdav_username", "webdav_pwd").map { SpUtils.get(it, "") })
        syncNow(cloud)
        assertTrue(log(cloud).endsWith("完成同步"))
        val data = File(dav, "hnote-data-v2")
        // On the server there is one text file per note, images under res, and a single meta.json.
        assertEquals(setOf("meta.json", "notes/${route.objectId}.txt", "notes/${packing.objectId}.txt", "res/map.png"),
            data.walk().filter { it.isFile }.map { it.relativeTo(data).path }.toSet())

        // Device B, a fresh installation pointed at the same server: a sync brings notes, folder and image down.
        val deviceA = switchDevice(null)
        NoteDao.createFolder("Trip") // made here too, before the first sync: the two are joined
        val mainB = start()
        cloud = openCloudScreen(mainB)
        FolderProvider.choose(cloud, Files.createTempDirectory("storage").toFile())
        assertTrue(enterServer(cloud, "p").contains("2 条便签，1 个文件夹，1 个资源文件"))
        syncNow(cloud)
        assertEquals(route.detail, NoteDao.getNoteById(route.objectId).detail)
        assertEquals("Trip", NoteDao.getFolderById(NoteDao.getNoteById(route.objectId).folderId).name)
        assertTrue(File(FileUtils.getImageDir(), "map.png").readBytes().contentEquals(byteArrayOf(7, 7)))
        assertEquals("Packing list", NoteDao.getNoteById(packing.objectId).detail)

        // B edits one note and deletes the other, then syncs by pulling the note list down.
        edit(route.objectId, "Route, newer\nby the coast")
        NoteDao.moveNoteToTrash(packing.objectId)
        pullToRefresh(mainB)
        assertEquals("Route, newer\nby the coast", NoteDao.getNoteById(route.objectId).detail)

        // Back on A, a pull: the newer text shows, the deleted note goes to the trash.
        switchDevice(deviceA)
        val mainA = start()
        pullToRefresh(mainA)
        assertEquals("Route, newer\nby the coast", NoteDao.getNoteById(route.objectId).detail)
        assertTrue(mainA.window.decorView.texts().containsAll(listOf("Route, newer", "by the coast")))
        assertTrue(NoteDao.getNoteById(packing.objectId).deleted)

        // Server stopped: the sync reports the failure and the edit made meanwhile stays, still to be synced.
        stopServer()
        edit(route.objectId, "Route, offline")
        cloud = openCloudScreen(mainA)
        syncNow(cloud)
        assertTrue(log(cloud).endsWith("无法连接服务器，请检查配置"))
        assertEquals("Route, offline", NoteDao.getNoteById(route.objectId).detail)
        // The status stays UPDATE, so the next sync that reaches a server uploads the edit.
        assertEquals(Note.UPDATE, NoteDao.getNoteById(route.objectId).status)
    }
}
