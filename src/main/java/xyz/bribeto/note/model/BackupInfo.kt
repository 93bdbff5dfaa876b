package xyz.bribeto.note.model

/**
 * Contents of backup_info.json in a backup zip (written and read with Gson).
 */
class BackupInfo {
    var noteCount = 0
    var folderCount = 0
    var resCount = 0
    /**
     * Keeps these fields empty, not null, when the JSON leaves them out.
     */
    var webdav_url = ""
    var webdav_username = ""
    var webdav_pwd = ""
}
