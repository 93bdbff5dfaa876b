/*
 * Note record that is Serializable and a DBFlow model, holding content, metadata, flags and a
 * status code. copyFromMetaNote refreshes metadata from a MetaNote while leaving objectId, guid,
 * detail, summary, deleted and status as they were, and notifyUpdate stamps updatedAt with the
 * current time.
 */
package xyz.bribeto.note.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import xyz.bribeto.note.util.MetaNote;

public class Note extends BaseModel implements Serializable{

    // creation time
    public long createdAt;

    // update time
    public long updatedAt;

    public String objectId;

    public String title;

    public String guid;

    public boolean markdown;

    // note content
    public String detail;

    // note summary
    public String summary;

    // whether the note contains images
    public boolean hasImage;

    // helper field for search
    public CharSequence searchSummary;

    public String folderId;

    public boolean deleted; //whether in recycle bin

    public boolean favorite; // is this note favorite
    /**
     * status takes one of the int codes declared below; a freshly built note starts at NEW.
     */
    public int status = Note.NEW;

    public static final int NEW = 0;
    public static final int UPDATE = 1;
    public static final int DELETE = 2;
    public static final int NORMAL = -1;

    public int positionInFolder = 0;

    public boolean lock;

    public boolean done;

    public long pinedTime;

    public String images;

    public Note() {
    }

    /**
     * Copies folderId too, so applying a MetaNote can move the note into another folder;
     * searchSummary is also left as it was.
     */
    public void copyFromMetaNote(@NotNull MetaNote metaNote) {
        this.updatedAt = metaNote.updatedAt;
        this.createdAt = metaNote.createdAt;
        this.markdown = metaNote.markdown;
        this.title = metaNote.title;
        this.hasImage = metaNote.hasImage;
        this.folderId = metaNote.folderId;
        this.favorite = metaNote.favorite;
        this.positionInFolder = metaNote.positionInFolder;
        this.lock = metaNote.lock;
        this.done = metaNote.done;
        this.pinedTime = metaNote.pinedTime;
        this.images = metaNote.images;
    }

    public void notifyUpdate(){
        // Milliseconds since the epoch, the same clock Folder.refreshUpdatedAt uses.
        updatedAt = System.currentTimeMillis();
    }
}
