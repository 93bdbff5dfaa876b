/*
 * Serializable sync metadata: a last-change time plus the note, folder and resource-name lists,
 * read and written as JSON.
 */
package xyz.bribeto.note.util

import java.io.Serializable

import kotlin.jvm.JvmField

class Meta : Serializable {
    @JvmField
    var updateAt: Long = 0

    @JvmField
    var notes: ArrayList<MetaNote> = ArrayList()

    @JvmField
    var folders: ArrayList<MetaFolder> = ArrayList()

    @JvmField
    var res: ArrayList<String> = ArrayList()
}
