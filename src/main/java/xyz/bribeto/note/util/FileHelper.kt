/*
 * Manages a user-picked storage directory through the Storage Access Framework. The flow is
 * launchDirectoryPicker, then saveAppDataDir with the picked URI, which takes persistable read and
 * write access and stores the URI string under "KEY_APP_DATA_DIR". getAppDataUri accepts that
 * stored URI only while a matching grant with both read and write still exists and the tree is
 * readable and writable. getBackupFolder then builds a "MinimalNote/backup" folder and two notice
 * files inside it.
 */
package xyz.bribeto.note.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import androidx.activity.result.ActivityResultLauncher
import androidx.documentfile.provider.DocumentFile

object FileHelper {

    @JvmStatic
    fun getBackupFolder(pickedUri: Uri?): DocumentFile? {
        // An explicit URI wins over the saved one; with neither, the result is null.
        val fileUri = pickedUri ?: getAppDataUri() ?: return null
        val documentFile = DocumentFile.fromTreeUri(AppIns.getApp(), fileUri) ?: return null

        val appFolderName = "MinimalNote"
        val warnMessage = "不要删除 “$appFolderName” 数据文件夹"

        // Listed once; the three checks below search this snapshot and create only what is
        // missing, so repeated calls add no duplicates.
        val existingFiles = documentFile.listFiles()
        var appFolder = existingFiles.find { it.getName() == appFolderName }
        if (appFolder == null) {
            // createDirectory may return null, and then backupFolder is null too and the method
            // returns null.
            appFolder = documentFile.createDirectory(appFolderName)
        }

        val warnFile = existingFiles.find { it.getName()?.contains("看到我，点击底部“使用此文件”按钮") == true }
        if (warnFile == null) {
            documentFile.createFile("text/plain", "看到我，点击底部“使用此文件”按钮")
        }

        val warnMessageFile = existingFiles.find { it.getName()?.contains(warnMessage) == true }
        if (warnMessageFile == null) {
            documentFile.createFile("text/plain", warnMessage)
        }

        val appFiles = appFolder?.listFiles()
        val backupFolder = appFiles?.find { it.getName() == "backup" } ?: appFolder?.createDirectory("backup")

        return if (backupFolder?.canWrite() == true) {
            backupFolder
        } else {
            null
        }
    }

    @JvmStatic
    fun getAppDataUri(): Uri? {
        val pathString: String? = SpUtils.get("KEY_APP_DATA_DIR", "")

        if (pathString== null||pathString.isBlank()) return null

        val persistedUriPermissions = AppIns.getApp().contentResolver.persistedUriPermissions
        // A grant that has been released, or that lacks read or write, leaves no match, so the
        // result is null.
        val persistedUri = persistedUriPermissions.find {
            it.uri == Uri.parse(pathString) &&
                    it.isReadPermission &&
                    it.isWritePermission
        }?.uri

        persistedUri ?: return null

        val documentFile = DocumentFile.fromTreeUri(AppIns.getApp(), persistedUri) ?: return null

        // A grant can outlive the folder, which may since have been deleted or become unreadable.
        return if (!documentFile.exists() || !documentFile.canWrite() || !documentFile.canRead()) {
            null
        } else {
            persistedUri
        }
    }

    @JvmStatic
    fun saveAppDataDir(context: Context, uri: Uri?, onSuccess: (Uri) -> Unit, onError: () -> Unit) {


        if (uri != null) {
            val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // The grant is taken before saving, so the stored URI is one the app keeps access to
            // across restarts.
            context.applicationContext.contentResolver.takePersistableUriPermission(uri, takeFlags)
            SpUtils.save("KEY_APP_DATA_DIR", uri.toString())
            onSuccess(uri)
        } else {
            ToastUtils.showShort("Need permission")
            onError()
        }
    }

    @JvmStatic
    fun launchDirectoryPicker(openDocumentTree: ActivityResultLauncher<Uri?>) {


        // Initial location for the picker: the Documents folder on primary external storage; the
        // user can still pick elsewhere.
        val initialUri =
            DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Documents")
        openDocumentTree.launch(initialUri)
    }

    /**
     * Runs the full check in getAppDataUri on every call, including a query of the persisted
     * grants and the provider.
     */
    fun hasAppDataDir(): Boolean = getAppDataUri() != null
}
