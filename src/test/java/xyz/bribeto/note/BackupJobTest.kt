/*
 * Drives the backup screen end to end in one Robolectric test. It seeds two notes, one in a folder
 * and pointing at an image, opens the backup screen from the main menu and points it at a
 * temporary folder through FolderProvider. It then backs up, restores, shares, imports a zip that
 * is not a backup, deletes and checks auto-backup timing. dialogTexts, ok and tapRow read the
 * newest dialog, confirm it and wait for background work, and open a row or its popup menu. Every
 * step idles through AppStart.idle before asserting.
 */
package xyz.bribeto.note

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** Job 10: backup folder, manual backup and its list, restore, share, delete, a foreign zip, auto-backup. */
@RunWith(RobolectricTestRunner::class)
class BackupJobTest {

    /**
     * Uses the texts() extension from FolderProvider.kt, so hidden views and blank texts in the
     * dialog are left out.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog().window!!.decorView.texts()

    /**
     * Confirms the newest dialog. It then waits up to 200 single idle rounds of about 50 ms each
     * while that dialog still shows.
     */
    private fun ok() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        // a backup or restore runs off the main thread while its progress dialog shows
        repeat(200) { if (ShadowDialog.getLatestDialog().isShowing) AppStart.idle(1) }
        // A last full idle lets work posted after the dialog closes run before the caller asserts.
        AppStart.idle()
    }

    /**
     * Taps the row at position 0, or opens that row's action menu and clicks a position in the
     * newest popup list. In this test, position 1 shares and position 3 deletes.
     */
    private fun tapRow(list: RecyclerView, menuItem: Int? = null) {
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        if (menuItem == null) row.performClick() else row.findViewById<View>(R.id.iv_actions).performClick()
        AppStart.idle()
        // A plain tap stops here; only a menu position goes on to the popup.
        menuItem ?: return
        (shadowOf(NoteApp.app).latestPopupWindow.contentView as ListView).performItemClick(null, menuItem, 0)
        AppStart.idle()
    }

    @Test
    fun backupRestoreShareDeleteAndAutoBackup() {
        // The backup should carry both notes, the Work folder and pic.png, which the first note's
        // text names.
        val work = NoteDao.createFolder("Work")
        val image = File(FileUtils.getImageDir(), "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val withImage = NoteUtils.createNote("Plan\n<image w=10 h=10 describe= name=pic.png>").apply { folderId = work.objectId }
        val plain = NoteUtils.createNote("Groceries")
        NoteDao.saveOrUpdateNote(withImage)
        NoteDao.saveOrUpdateNote(plain)

        // Main menu -> backup screen, which asks for a folder; the picker answers with one.
        val main = AppStart.main().get()
        shadowOf(main).clickMenuItem(R.id.action_cloud)
        // In Robolectric the menu click only records the started intent, so BackupActivity is
        // built from that intent here.
        val screen = Robolectric.buildActivity(BackupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val storage = Files.createTempDirectory("storage").toFile()
        // Answers the screen's folder question with the temporary storage folder.
        FolderProvider.choose(screen, storage)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        screen.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppStart.idle()

        // Manual backup: every note (named by its folder), its image and the counts.
        shadowOf(screen).clickMenuItem(R.id.action_backup)
        AppStart.idle()
        // Two notes: withImage and plain.
        assertTrue(dialogTexts().contains("Back up 2 notes into a zip file?"))
        ok()
        val folder = File(storage, "MinimalNote/backup")
        // Backups go into MinimalNote/backup under the chosen folder; single() also asserts that
        // only one zip exists.
        val zip = folder.listFiles()!!.single()
        ZipFile(zip).use { z ->
            assertEquals(setOf("backup_info.json", "notejson/backup_info.json", "notejson/Work" + withImage.objectId,
                "notejson/" + main.getString(R.string.folder_all) + plain.objectId, "images/pic.png"),
                z.entries().toList().map { it.name }.toSet())
            val info = z.getInputStream(z.getEntry("backup_info.json")).reader().readText()
            assertTrue(info, info.contains("\"noteCount\":2,\"folderCount\":1,\"resCount\":1"))
        }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(list.texts().contains(zip.name))

        // All lost; the backup, tapped, tells its note count and brings them back.
        NoteDao.deleteNotes(listOf(withImage.objectId, plain.objectId))
        work.delete()
        image.delete()
        tapRow(list)
        assertTrue(dialogTexts().contains("This backup holds 2 notes. Restore them?"))
        ok()
        assertTrue(screen.window.decorView.texts().contains("2 notes restored"))
        val restored = NoteDao.getNoteById(withImage.objectId)
        assertEquals(withImage.detail, restored.detail)
        // The folder is looked up by the restored note's folderId and must be called Work again.
        assertEquals("Work", NoteDao.getFolderById(restored.folderId).name)
        assertEquals("Groceries", NoteDao.getNoteById(plain.objectId).detail)
        assertTrue(image.readBytes().contentEquals(byteArrayOf(1, 2, 3)))

        // A note deleted for good after the restore is left out of the next backup (then removed).
        NoteDao.deleteNotes(listOf(plain.objectId))
        // The first zip must stay a separate file, because single { it != zip } below needs two
        // names.
        Thread.sleep(1000) // named by the second
        shadowOf(screen).clickMenuItem(R.id.action_backup)
        AppStart.idle()
        assertTrue(dialogTexts().contains("Back up 1 notes into a zip file?"))
        ok()
        // The zip that is not the first backup is the one just made.
        ZipFile(folder.listFiles()!!.single { it != zip }).use { z ->
            val names = z.entries().toList().map { it.name }
            assertTrue(names.contains("notejson/Work" + withImage.objectId))
            assertFalse(names.any { it.endsWith(plain.objectId) })
        }
        // Deletes the second backup, which sits at position 0. plain is then saved again so that
        // two notes exist for the later steps.
        tapRow(list, 3)
        ok()
        NoteDao.saveOrUpdateNote(plain)

        // Share, from the row's menu, hands the zip to the chooser.
        tapRow(list, 1)
        // Share starts a chooser that carries the real intent in EXTRA_INTENT. The document id is
        // an absolute path, so the stream URI's last segment is the zip's path.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(zip, File(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!))

        // A zip that is not a backup, imported: it holds no notes, restoring it changes nothing.
        val foreign = File(storage, "photos.zip")
        // A zip with a single a.jpg entry, outside the backup folder.
        ZipOutputStream(foreign.outputStream()).use { it.putNextEntry(ZipEntry("a.jpg")); it.write(1) }
        Thread.sleep(1000) // named by the second, like the backup
        shadowOf(screen).clickMenuItem(R.id.action_import_manual)
        // Feeds the import request back with a file URI to the foreign zip.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(foreign)))
        AppStart.idle()
        // The first backup plus the imported zip.
        assertEquals(2, list.adapter!!.itemCount)
        tapRow(list)
        assertTrue(dialogTexts().contains("This backup holds 0 notes. Restore them?"))
        ok()
        assertTrue(screen.window.decorView.texts().contains("0 notes restored"))
        // Still withImage and plain, since the foreign zip held no notes.
        assertEquals(2, NoteDao.getNotes().size)

        // Delete, from the row's menu, after a confirmation.
        tapRow(list, 3)
        ok()
        // Only the first backup is left in the backup folder after the imported copy is deleted.
        assertEquals(listOf(zip.name), folder.list()!!.toList())
        assertEquals(1, list.adapter!!.itemCount)

        // Auto-backup: at most one an hour (picked after 8 hours), one file kept (the slider tapped at its start).
        shadowOf(screen).clickMenuItem(R.id.action_backup_setting)
        AppStart.idle()
        val sheet = ShadowDialog.getLatestDialog()
        // 8 hours is picked first, then 1 hour, so the last choice is one hour.
        sheet.findViewById<View>(R.id.btn_hour_8).performClick()
        sheet.findViewById<View>(R.id.btn_hour_1).performClick()
        val slider = sheet.findViewById<Slider>(R.id.slideLimit)
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at x 0, the slider's start, sets the lowest limit.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, slider.height / 2f, 0))
        // An older auto-backup with a 2020 name; with a limit of one file it must be gone after
        // the next auto-backup.
        File(folder, "autoBackup_20200101_000000.zip").writeText("an older one")
        // Optionally sets last_backup to that many minutes ago, then sends TRIM_MEMORY_UI_HIDDEN
        // to the app. It returns the autoBackup files that are present afterwards.
        fun autoBackups(minutesSinceLast: Int? = null): List<String> {
            minutesSinceLast?.let { SpUtils.save("last_backup", System.currentTimeMillis() - it * 60_000L) }
            NoteApp.app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            AppStart.idle()
            return folder.list()!!.filter { it.startsWith("autoBackup") }
        }
        val first = autoBackups()
        assertEquals(1, first.size)
        // The one file left is the new one, not the 2020 file.
        assertFalse(first.single().contains("2020"))
        NoteDao.saveOrUpdateNote(NoteUtils.createNote("Later"))
        // 30 minutes is under the one-hour interval, so nothing is written even though a note
        // changed.
        assertEquals(first, autoBackups(30))
        Thread.sleep(1000)
        // 61 minutes is past the interval, so a new file with a new name replaces the previous
        // one.
        val next = autoBackups(61)
        assertEquals(1, next.size)
        assertTrue(next != first)
    }
}
