/*
 * Folder record kept in the sync metadata. copyFromFolder overwrites all five fields from a local
 * Folder, and sync uses it when the local folder is newer or is missing from the metadata.
 */
package xyz.bribeto.note.util

import java.io.Serializable

import kotlin.jvm.JvmField

import xyz.bribeto.note.model.Folder

class MetaFolder : Serializable {
    @JvmField var objectId: String? = null
    @JvmField var name: String? = null
    @JvmField var position: Int = 0
    @JvmField var createdAt: Long = 0
    @JvmField var updatedAt: Long = 0

    fun copyFromFolder(localFolder: Folder) {
        this.objectId = localFolder.objectId
        this.name = localFolder.name
        this.position = localFolder.position
        this.createdAt = localFolder.createdAt
        this.updatedAt = localFolder.updatedAt
    }
}
