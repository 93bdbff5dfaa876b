/*
 * Note record kept in the sync metadata. It holds a note's flags, ordering, image list and
 * timestamps, but not its text.
 */
package xyz.bribeto.note.util

import java.io.Serializable

import kotlin.jvm.JvmField

import xyz.bribeto.note.model.Note

class MetaNote : Serializable {
    @JvmField var objectId: String = ""
    @JvmField var updatedAt: Long = 0
    @JvmField var createdAt: Long = 0
    @JvmField var markdown: Boolean = false
    @JvmField var title: String = ""
    @JvmField var hasImage: Boolean = false
    @JvmField var folderId: String? = null
    @JvmField var favorite: Boolean = false
    @JvmField var positionInFolder: Int = 0
    @JvmField var lock: Boolean = false
    @JvmField var done: Boolean = false
    @JvmField var pinedTime: Long = 0
    @JvmField var images: String? = null

    /**
     * Copies every field except objectId, so callers must set the id themselves. sync assigns
     * objectId before calling this for notes new to the metadata; otherwise it relies on the id
     * already matching.
     */
    fun copyFromNote(localNote: Note) {
        this.updatedAt = localNote.updatedAt
        this.createdAt = localNote.createdAt
        this.markdown = localNote.markdown
        this.title = localNote.title
        this.hasImage = localNote.hasImage
        this.folderId = localNote.folderId
        this.favorite = localNote.favorite
        this.positionInFolder = localNote.positionInFolder
        this.lock = localNote.lock
        this.done = localNote.done
        this.pinedTime = localNote.pinedTime
        this.images = localNote.images
    }
}
