/*
 * Stores one folder id per row; objectId stays 0 until a save writes back the database key.
 */
package xyz.bribeto.note.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeletedFolder extends BaseModel {

    public int objectId;

    public String folderId;

    public DeletedFolder() {
    }

    public DeletedFolder(String folderId) {
        this.folderId = folderId;
    }
}
