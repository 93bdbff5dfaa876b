/*
 * Static data-access helpers over DBFlow's SQLite query builder for notes, folders, deleted-folder
 * records and note history. Trash is a `deleted` flag on each note rather than a real folder. An
 * empty folder id stands for "all notes" and `Folder.DELETED_FOLDER_ID` stands for the trash; both
 * resolve to built-in `Folder` objects instead of table rows. A note counts as pinned when its
 * `pinedTime` is above zero. The note-list queries put pinned notes first, then apply the sort
 * order stored under the `sort_type` preference.
 */
package xyz.bribeto.note.db;

import com.mad.minimalnote.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xyz.bribeto.note.NoteApp;
import xyz.bribeto.note.model.DeletedFolder;
import xyz.bribeto.note.model.Folder;
import xyz.bribeto.note.model.Folder_Table;
import xyz.bribeto.note.model.History;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.model.Note_Table;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.SpUtils;
import xyz.bribeto.note.util.StringUtils;

public class NoteDao {

    /**
     * Returns true only when a row with this id exists and its `pinedTime` is positive. A null or
     * empty id returns false without a query, and a note unpinned back to 0 also reads as not
     * pinned.
     */
    public static boolean isPinned(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }

        Note note = SQLite.select().from(Note.class)
            .where(Note_Table.objectId.eq(id))
            .and(Note_Table.pinedTime.greaterThan(0l))
            .querySingle();
        return note != null ? true : false;
    }

    /**
     * Removes every `DeletedFolder` record; any exception is printed and swallowed, so callers
     * never see a failure.
     */
    public static void clearDeletedFolders() {
        try {
            SQLite.delete(DeletedFolder.class).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each folder's count in place, with one count query per folder.
     */
    public static void fillNoteCounts(List<Folder> folders) {
        for (Folder folder : folders) {
            folder.noteCount = countNotesInFolder(folder.objectId);
        }
    }

    /**
     * Three cases: an empty id counts all notes outside the trash, the deleted-folder id counts
     * only trashed notes, and any other id counts that folder's notes excluding trashed ones.
     */
    public static long countNotesInFolder(String folderId) {
        if (StringUtils.isEmpty(folderId)) {
            return SQLite.selectCountOf().from(Note.class)
                .where(Note_Table.deleted.notEq(true))
                .count();
        } else if (Folder.DELETED_FOLDER_ID.equals(folderId)) {
            return SQLite.selectCountOf().from(Note.class)
                .where(Note_Table.deleted.eq(true))
                .count();
        } else {
            return SQLite.selectCountOf().from(Note.class)
                .where(Note_Table.folderId.eq(folderId))
                .and(Note_Table.deleted.notEq(true))
                .count();
        }
    }

    public static Folder createFolder(String name) {
        return upsertFolder(null, name);
    }

    /**
     * A null id gets a fresh random UUID; a given id goes through `saveOrUpdateFolder`, which
     * overwrites an existing row with that id. `Integer.MAX_VALUE` as position puts the folder
     * after the others under the ascending position order of `getAllFolders`.
     */
    public static Folder upsertFolder(String id, String name) {
        Folder folder = new Folder();
        if (id != null) {
            folder.objectId = id;
        } else {
            folder.objectId = UUID.randomUUID().toString();
        }
        folder.createdAt = System.currentTimeMillis();
        folder.updatedAt = System.currentTimeMillis();
        folder.name = name;
        folder.position = Integer.MAX_VALUE;
        saveOrUpdateFolder(folder);
        return folder;
    }

    /**
     * Steps run in order: record the id as a `DeletedFolder`, remove the folder row, then move its
     * notes to the trash. Those notes get an empty folder id and a new `updatedAt`, so they list
     * first among trashed notes. An exception stops the remaining steps, leaves earlier ones
     * applied, and is swallowed.
     */
    public static void deleteFolder(Folder folder) {
        try {
            String fid = folder.objectId;
            DeletedFolder deletedFolder = new DeletedFolder(fid);
            deletedFolder.save();
            folder.delete();

            // move all notes in this folder to trash
            SQLite.update(Note.class)
                .set(Note_Table.folderId.eq(""),
                    Note_Table.deleted.eq(true),
                    Note_Table.updatedAt.eq(System.currentTimeMillis()))
                .where(Note_Table.folderId.eq(fid))
                .execute();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Soft delete: the row stays and only the flag and `updatedAt` change. An empty id is ignored.
     */
    public static void moveNoteToTrash(String id) {
        if (StringUtils.isEmpty(id)) return;
        SQLite.update(Note.class).orRollback().set(Note_Table.deleted.eq(true), Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .where(Note_Table.objectId.eq(id))
            .execute();
    }

    public static void moveNotesToTrash(List<String> noteIds) {
        if (noteIds == null) return;
        SQLite.update(Note.class).orRollback().set(Note_Table.deleted.eq(true), Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .where(Note_Table.objectId.in(noteIds))
            .execute();
    }

    /**
     * Permanent removal of the rows, unlike `moveNotesToTrash`, which only flags them.
     */
    public static void deleteNotes(List<String> noteIds) {
        if (noteIds == null) return;
        SQLite.delete(Note.class).where(Note_Table.objectId.in(noteIds)).execute();
    }

    public static boolean folderExists(Folder folder) {
        if (folder != null && folder.exists()) {
            return true;
        }
        return false;
    }

    public static List<DeletedFolder> getDeletedFolders() {
        return SQLite.select().from(DeletedFolder.class)
            .queryList();
    }

    /**
     * Loads a subset of columns, so `detail` and `pinedTime` stay unset on the returned notes.
     * Results are at most `limit` trashed notes, most recently updated first.
     */
    public static List<Note> getTrashedNotes(int limit) {
        return SQLite.select(
            Note_Table.objectId,
            Note_Table.guid,
            Note_Table.createdAt,
            Note_Table.updatedAt,
            Note_Table.title,
            Note_Table.status,
            Note_Table.summary,
            Note_Table.favorite,
            Note_Table.images,
            Note_Table.markdown,
            Note_Table.lock,
            Note_Table.folderId,
            Note_Table.done,
            Note_Table.hasImage,
            Note_Table.positionInFolder
            )
            .from(Note.class)
            .where(Note_Table.deleted.eq(true))
            .orderBy(Note_Table.updatedAt, false)
            .limit(limit)
            .queryList();
    }

    /**
     * Only the id and `detail` are loaded, for previewing trashed notes in the same order as
     * `getTrashedNotes`.
     */
    public static List<Note> getDeletedNotePreviews(int limit) {
        return SQLite.select(Note_Table.objectId, Note_Table.detail)
            .from(Note.class)
            .where(Note_Table.deleted.eq(true))
            .orderBy(Note_Table.updatedAt, false)
            .limit(limit)
            .queryList();
    }

    /**
     * Empty and deleted-folder ids return newly built built-in folders that never touch the table.
     * Any other id returns null when no row matches.
     */
    public static Folder getFolderById(String fid) {
        if (StringUtils.isEmpty(fid)) {
            return Folder.newAllFolder();
        } else if (isDeletedFolderId(fid)) {
            return Folder.newDeleteFolder();
        }

        return SQLite.select()
            .from(Folder.class)
            .where(Folder_Table.objectId.eq(fid))
            .querySingle();
    }

    /**
     * Names are compared against the app's localized labels for the two built-in folders first, so
     * a stored folder with the same name as one of those labels is never returned.
     */
    public static Folder getFolderByName(String name) {
        if (StringUtils.isEmpty(name)) return null;
        String allFolderName = NoteApp.Companion.getApp().getString(R.string.folder_all);
        String deletedFolderName = NoteApp.Companion.getApp().getString(R.string.folder_deleted);
        if (name.equals(allFolderName)) {
            return Folder.newAllFolder();
        } else if (name.equals(deletedFolderName)) {
            return Folder.newDeleteFolder();
        }

        return SQLite.select()
            .from(Folder.class)
            .where(Folder_Table.name.eq(name))
            .querySingle();
    }

    /**
     * Ascending by position, with ties broken by newest `createdAt`.
     */
    public static List<Folder> getAllFolders() {
        return SQLite.select()
            .from(Folder.class)
            .orderBy(Folder_Table.position, true)
            .orderBy(Folder_Table.createdAt, false)
            .queryList();
    }

    /**
     * Unlike `getNoteById`, a trashed note returns null here.
     */
    public static Note getActiveNote(String id) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        return SQLite.select().from(Note.class)
            .where(Note_Table.objectId.eq(id))
            .and(Note_Table.deleted.eq(false))
            .querySingle();
    }

    public static Note getNoteById(String id) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        return SQLite.select().from(Note.class)
            .where(Note_Table.objectId.eq(id))
            .querySingle();
    }

    /**
     * Sort order comes from the `sort_type` preference, defaulting to 0; `Integer.MAX_VALUE` as
     * the limit means in practice no cap.
     */
    public static List<Note> getNotes() {
        int order = SpUtils.get("sort_type", 0);
        return queryNotes(Integer.MAX_VALUE, order);
    }

    public static List<Note> getNotes(int limit) {
        int order = SpUtils.get("sort_type", 0);
        return queryNotes(limit, order);
    }

    /**
     * Order 1 sorts by `createdAt` descending and order 2 by `createdAt` ascending; any other
     * value sorts by `updatedAt` descending. Pinned notes come first by `pinedTime` descending,
     * and unpinned notes hold 0 and fall after them. Example: pinned at 900 and 500 plus two
     * unpinned notes gives 900, 500, then the unpinned ones by the chosen property. `detail` is
     * not loaded.
     */
    public static List<Note> queryNotes(int limit, int order) {
        boolean asc = false;
        Property property = Note_Table.updatedAt;
        if (order == 1) {
            property = Note_Table.createdAt;
        } else if (order == 2) {
            property = Note_Table.createdAt;
            asc = true;
        }
        return SQLite.select(
            Note_Table.objectId,
            Note_Table.createdAt,
            Note_Table.guid,
            Note_Table.status,
            Note_Table.updatedAt,
            Note_Table.title,
            Note_Table.summary,
            Note_Table.favorite,
            Note_Table.images,
            Note_Table.markdown,
            Note_Table.lock,
            Note_Table.folderId,
            Note_Table.done,
            Note_Table.hasImage,
            Note_Table.positionInFolder,
            Note_Table.pinedTime)
            .from(Note.class)
            .where(Note_Table.deleted.notEq(true))
            .orderBy(Note_Table.pinedTime, false)
            .orderBy(property, asc)
            .limit(limit)
            .queryList();
    }

    /**
     * A null folder id falls back to `getNotes`, which ignores `order` and uses the stored
     * preference. Otherwise the same pinned-first ordering as `queryNotes` applies, with no row
     * limit.
     */
    public static List<Note> getNotesInFolder(String folderId, int order) {
        if (folderId == null) {
            return getNotes();
        }

        boolean asc = false;
        Property sortProperty = Note_Table.updatedAt;
        if (order == 1) {
            sortProperty = Note_Table.createdAt;
        } else if (order == 2) {
            sortProperty = Note_Table.createdAt;
            asc = true;
        }
        return SQLite.select(
            Note_Table.objectId,
            Note_Table.createdAt,
            Note_Table.updatedAt,
            Note_Table.title,
            Note_Table.guid,
            Note_Table.status,
            Note_Table.summary,
            Note_Table.favorite,
            Note_Table.images,
            Note_Table.markdown,
            Note_Table.lock,
            Note_Table.folderId,
            Note_Table.done,
            Note_Table.positionInFolder,
            Note_Table.pinedTime)
            .from(Note.class)
            .where(Note_Table.folderId.eq(folderId))
            .and(Note_Table.deleted.notEq(true))
            .orderBy(Note_Table.pinedTime, false)
            .orderBy(sortProperty, asc)
            .queryList();
    }

    /**
     * Full rows, including `detail`, of the most recently updated notes outside the trash.
     */
    public static List<Note> getRecentNotes(int limit) {
        return SQLite.select()
            .from(Note.class)
            .where(Note_Table.deleted.notEq(true))
            .orderBy(Note_Table.updatedAt, false)
            .limit(limit)
            .queryList();
    }

    public static boolean isDeletedFolderId(String folderId) {
        return Folder.DELETED_FOLDER_ID.equals(folderId);
    }

    public static boolean isDeletedFolder(Folder folder) {
        return folder != null && Folder.DELETED_FOLDER_ID.equals(folder.objectId);
    }

    /**
     * Only notes outside trash get status NORMAL (-1); trashed notes keep their status.
     */
    public static void resetNoteStatus() {
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.status.eq(Note.NORMAL))
            .where(Note_Table.deleted.eq(false))
            .execute();
    }

    /**
     * Collects the ids and moves all the notes in one update. The `deleted` flag is left as it is.
     */
    public static void moveNotesToFolder(List<Note> notes, String folderId) {
        List<String> objectIds = new ArrayList<>();
        for (Note note : notes) {
            objectIds.add(note.objectId);
        }
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.folderId.eq(folderId),
                Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .where(Note_Table.objectId.in(objectIds))
            .execute();
    }

    /**
     * `pinedTime` becomes the current time, so the most recently pinned notes sort first in the
     * list queries.
     */
    public static void pinNotes(List<String> noteIds) {
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.pinedTime.eq(System.currentTimeMillis()), Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .where(Note_Table.objectId.in(noteIds))
            .execute();
    }

    /**
     * Reloads the full row by id instead of saving the passed object, which may come from a
     * column-subset query such as `getTrashedNotes`. Saving through `saveOrUpdateNote` also
     * recomputes `hasImage` from the stored `detail`.
     */
    public static void restoreNote(Note note) {
        if (note == null) return;
        Note n = getNoteById(note.objectId);
        if (n == null) return;
        n.deleted = false;
        n.updatedAt = System.currentTimeMillis();
        saveOrUpdateNote(n);
    }


    /**
     * Bulk counterpart of `restoreNote`: it only clears the flag in one update, and a null list is
     * ignored.
     */
    public static void restoreNotes(List<String> noteIds) {
        if (noteIds == null) return;
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.deleted.eq(false))
            .where(Note_Table.objectId.in(noteIds))
            .execute();
    }

    /**
     * Updates when the row already exists and inserts otherwise. A null folder is ignored, and
     * exceptions are printed and swallowed.
     */
    public static void saveOrUpdateFolder(Folder folder) {
        if (folder == null) return;
        try {
            if (folder.exists()) {
                folder.update();
            } else {
                folder.save();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the whole list through the model adapter's batch save; errors are swallowed as in
     * `saveOrUpdateFolder`.
     */
    public static void saveFolders(List<Folder> folders) {
        if (folders == null) return;
        try {
            FlowManager.getModelAdapter(Folder.class).saveAll(folders);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a timestamped copy of the note's current `detail` under its id; `note` must not be
     * null.
     */
    public static void addHistory(Note note) {
        History history = new History();
        history.createdAt = System.currentTimeMillis();
        history.noteId = note.objectId;
        history.detail = note.detail;
        history.save();
    }

    /**
     * `hasImage` is derived from `detail` on every save, so callers need not keep it in sync.
     * Unlike the folder saves, exceptions reach the caller.
     */
    public static void saveOrUpdateNote(Note note) {
        if (note == null) return;
        note.hasImage = NoteUtils.containsImageTag(note.detail);

        if (note.exists()) {
            note.update();
        } else {
            note.save();
        }
    }

    /**
     * Substring match: the keyword is wrapped in `%` on both sides and matched against `detail` of
     * notes outside the trash.
     */
    public static List<Note> searchNotes(String keyword) {
        return SQLite.select()
            .from(Note.class)
            .where(Note_Table.detail.like("%" + keyword + "%"))
            .and(Note_Table.deleted.eq(false))
            .queryList();
    }

    /**
     * No where clause, so every note, trashed ones included, is unlocked and gets a new
     * `updatedAt`.
     */
    public static void unlockAllNotes() {
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.lock.eq(false), Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .execute();
    }

    /**
     * Resetting `pinedTime` to 0 makes `isPinned` return false and moves the notes below pinned
     * ones in sorted lists.
     */
    public static void unpinNotes(List<String> noteIds) {
        SQLite.update(Note.class).orRollback()
            .set(Note_Table.pinedTime.eq(0l), Note_Table.updatedAt.eq(System.currentTimeMillis()))
            .where(Note_Table.objectId.in(noteIds))
            .execute();
    }
}
