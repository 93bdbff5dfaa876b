/*
 * Compresses the photo at photoPath with the library's default settings and writes the result to
 * fileName inside dir.
 */
package xyz.bribeto.note.ui.fragment

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination
import java.io.File

internal suspend fun EditFragment.compressImage(
    photoPath: String,
    dir: File,
    fileName: String
) =
    try {
        Compressor.compress(requireContext(), File(photoPath)) {
            default()
            destination(File(dir, fileName))
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
