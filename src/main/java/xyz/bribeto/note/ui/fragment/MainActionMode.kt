/*
 * Supplies the contextual action bar for selected notes, delegating every menu item to a lambda
 * passed in by the host. On creation, it picks the recover menu when NoteDao.isDeletedFolder
 * reports the current folder, and tints the status bar grey. On destruction, it notifies the host
 * and sets the status bar back to transparent.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import com.mad.minimalnote.R
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.util.OSUtils

class MainActionMode(
    private val activity: Activity,
    private val currentFolder: () -> Folder?,
    private val deleteMenuClick: () -> Unit,
    private val moveMenuClick: () -> Unit,
    private val recoverMenuClick: () -> Unit,
    private val pinMenuClick: () -> Unit,
    private val unpinMenuClick: () -> Unit,
    private val selectAllMenuClick: () -> Unit,
    private val onActionModeDestroy: () -> Unit
) : ActionMode.Callback {
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        // Returning false tells ActionMode the menu was not changed, so it is built once in
        // onCreateActionMode.
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        onActionModeDestroy()
        OSUtils.setStatusBarColor(activity, Color.TRANSPARENT)
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // Any exception thrown by a click lambda is caught and discarded; unknown item ids do
        // nothing.
        try {
            when (menuItem.itemId) {
                R.id.menu_del -> deleteMenuClick()
                R.id.menu_move -> moveMenuClick()
                R.id.menu_pin -> pinMenuClick()
                R.id.menu_unpin -> unpinMenuClick()
                R.id.menu_recover -> recoverMenuClick()
                R.id.menu_select_all -> {
                    selectAllMenuClick()
                }
            }
        } catch (e: Exception) {
            // Errors from menu actions are ignored
        }
        // Always returns false, reporting the click as unhandled to ActionMode even after a lambda
        // ran.
        return false
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        // currentFolder is read once, when the mode starts, so the menu does not change if the
        // folder changes while the mode is open.
        if (NoteDao.isDeletedFolder(currentFolder())) {
            actionMode.menuInflater.inflate(R.menu.menu_action_mode_recover, menu)
        } else {
            actionMode.menuInflater.inflate(R.menu.menu_action_mode, menu)
        }
        OSUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.grey_400))
        return true
    }
}
