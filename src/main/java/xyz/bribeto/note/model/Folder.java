/*
 * Folder record persisted through Folder_Table and also Serializable, with factory methods for
 * real folders and for two pseudo folders marked by the sentinel ids below. The pseudo folders
 * take their names from the app's string resources, so the application instance must exist when
 * they are built.
 */
package xyz.bribeto.note.model;

import com.mad.minimalnote.R;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import xyz.bribeto.note.NoteApp;
import xyz.bribeto.note.util.MetaFolder;

public class Folder extends BaseModel implements Serializable{
    public static final String ALL_FOLDER_ID = "";
    public static final String DELETED_FOLDER_ID = "-1";

    public static final String GUIDE_FOLDER_ID = "guide_folder_0";

    public String objectId;
    public long createdAt;
    public long updatedAt;

    public String name;
    public int position;

    /**
     * noteCount is not a Folder_Table column, so a folder loaded from the database has it at 0
     * until code sets it.
     */
    public long noteCount;

    public static Folder newAllFolder(){
        Folder folder = new Folder();
        folder.name = NoteApp.Companion.getApp().getString(R.string.folder_all);
        folder.objectId = ALL_FOLDER_ID;
        return folder;
    }

    public static Folder newDeleteFolder(){
        Folder folder = new Folder();
        folder.name = NoteApp.Companion.getApp().getString(R.string.folder_deleted);
        folder.objectId = DELETED_FOLDER_ID;
        return folder;
    }

    public static Folder newFolder(String folderId, String folderName, int position) {
        Folder folder = new Folder();
        folder.position = position;
        folder.name = folderName;
        folder.objectId = folderId;
        return folder;
    }

    /**
     * Copies name, position and both timestamps but not objectId, so the folder keeps its own
     * identity.
     */
    public void copyFromMetaFolder(@NotNull MetaFolder metaFolder) {
        this.name = metaFolder.name;
        this.position = metaFolder.position;
        this.createdAt = metaFolder.createdAt;
        this.updatedAt = metaFolder.updatedAt;
    }

    public void refreshUpdatedAt(){
        this.updatedAt = System.currentTimeMillis();
    }
}
