/*
 * Display summary of a note: its folder, update time, content length and three flags. The
 * constructor lists update before folderId and folderName, unlike the field order, so callers must
 * follow the parameter order.
 */
package xyz.bribeto.note.model;

public class NoteInfo {

    public String folderId;
    public String folderName;
    public long update;
    public int contentLength;
    public boolean markdown;
    public boolean lock;
    public boolean done;

    public NoteInfo(long update, String folderId, String folderName, int contentLength,
                    boolean markdown, boolean lock, boolean done) {
        this.update = update;
        this.folderName = folderName;
        this.folderId = folderId;
        this.contentLength = contentLength;
        this.markdown = markdown;
        this.lock = lock;
        this.done = done;
    }
}
