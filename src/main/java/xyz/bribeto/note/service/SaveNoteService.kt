/*
 * Saves shared text as a note off the main thread. startSave puts the text and folder id into an
 * intent. onStartCommand reads them back, then creates and stores the note on the IO dispatcher.
 * It then refreshes the list and the widgets and shows a toast. Each start ends with stopSelf and
 * its own start id.
 */
package xyz.bribeto.note.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.mad.minimalnote.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.RefreshNoteListEvent
import xyz.bribeto.note.ui.activity.WidgetHelper
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

private const val EXTRA_CONTENT = "extra_content"
private const val EXTRA_FOLDER_ID = "extra_folder_id"

fun startSave(context: Context, content: String, folderId: String?) {
    val intent = Intent(context, SaveNoteService::class.java)
    intent.putExtra(EXTRA_CONTENT, content)
    intent.putExtra(EXTRA_FOLDER_ID, folderId)
    context.startService(intent)
}

/**
 * Stores text shared into the app as a new note of the given folder; a null folder id leaves the
 * note in no folder, as "all notes" does.
 */
class SaveNoteService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val content = intent?.getStringExtra(EXTRA_CONTENT)
        // Missing or empty text creates nothing, and the start ends at once.
        if (content.isNullOrEmpty()) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }
        // The intent cannot be null here, because a null intent gives null content and has already
        // returned above.
        val folderId = intent.getStringExtra(EXTRA_FOLDER_ID)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val note = NoteUtils.createNote(content)
                note.folderId = folderId
                NoteDao.saveOrUpdateNote(note)
                // The open list and the home-screen widgets show the new note.
                EventBusWrapper.post(RefreshNoteListEvent())
                WidgetHelper.refreshAllWidgets(applicationContext)
                ToastUtils.showShort(R.string.save_success)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort(R.string.save_fail)
            }
            // Stopping with this start id only stops the service when no later start has arrived,
            // so overlapping saves are not cut short.
            stopSelf(startId)
        }
        return Service.START_NOT_STICKY
    }
}
