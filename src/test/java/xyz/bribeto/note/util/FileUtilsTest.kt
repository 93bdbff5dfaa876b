package xyz.bribeto.note.util

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {

    @Test
    fun backupZipRoundTripAndPathRules() {
        // The layout NoteHelper.createBackupZip writes: backup_info.json at the root, the note
        // files under notejson/, and only the used images under images/.
        val root = Files.createTempDirectory("note").toFile()
        val jsonDir = File(root, "notejson").apply { mkdirs() }
        val imageDir = File(root, "images").apply { mkdirs() }
        File(jsonDir, "backup_info.json").writeText("{\"noteCount\":1}")
        File(jsonDir, "Workabc123").writeText("{\"objectId\":\"abc123\"}")
        val used = File(imageDir, "a.png").apply { writeText("png-a") }
        File(imageDir, "unused.png").writeText("png-b")

        val zip = File(root, "backup.zip")
        ZipOutputStream(zip.outputStream()).use { zos ->
            FileUtils.zipFile(File(jsonDir, "backup_info.json"), "", zos)
            FileUtils.zipFile(jsonDir, "", zos)
            FileUtils.zipFileRecursive(setOf(used.absolutePath), imageDir, "", zos)
        }
        val names = ZipFile(zip).use { z -> z.entries().toList().map { it.name }.toSet() }
        assertEquals(setOf("backup_info.json", "notejson/backup_info.json", "notejson/Workabc123", "images/a.png"), names)

        val dest = File(root, "restore")
        FileUtils.unzipFile(zip.absolutePath, dest.absolutePath)
        assertEquals("{\"objectId\":\"abc123\"}", File(dest, "notejson/Workabc123").readText())
        assertEquals("png-a", File(dest, "images/a.png").readText())
        assertTrue(File(dest, "backup_info.json").exists())

        // An entry that would land outside the destination is skipped; the others are written.
        val evil = File(root, "evil.zip")
        ZipOutputStream(evil.outputStream()).use { zos ->
            zos.putNextEntry(ZipEntry("../outside.txt")); zos.write(1); zos.closeEntry()
            zos.putNextEntry(ZipEntry("inside.txt")); zos.write(2); zos.closeEntry()
        }
        val evilDest = File(root, "evil").apply { mkdirs() }
        FileUtils.unzipFile(evil.absolutePath, evilDest.absolutePath)
        assertFalse(File(root, "outside.txt").exists())
        assertTrue(File(evilDest, "inside.txt").exists())

        // URLs and absolute paths are used as they are; only bare names go to the image folder.
        assertEquals("https://x.example/a.png", FileUtils.resolveImagePath("https://x.example/a.png"))
        assertEquals("content://media/1", FileUtils.resolveImagePath("content://media/1"))
        assertEquals("/sdcard/a.png", FileUtils.resolveImagePath("/sdcard/a.png"))
        assertEquals("", FileUtils.resolveImagePath(null))
    }
}
