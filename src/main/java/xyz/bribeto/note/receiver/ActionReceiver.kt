package xyz.bribeto.note.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import xyz.bribeto.note.ui.activity.MainActivity

/**
 * Receives the taps on the rows of the list widget and opens the tapped note in MainActivity.
 */
class ActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Only the widget's EDIT_NOTE taps are handled; other actions are ignored.
        if ("xyz.bribeto.note.EDIT_NOTE" != intent.action) {
            return
        }
        val open = Intent(context, MainActivity::class.java)
        open.action = "xyz.bribeto.note.EDIT_NOTE"
        // A tap without an id is passed on as null.
        open.putExtra("extra_note_id", intent.getStringExtra("extra_note_id"))
        // MainActivity reads its intent only when it is created, so it starts anew in a fresh task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(open)
    }
}
