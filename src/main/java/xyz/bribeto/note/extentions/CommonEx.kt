/*
 * Lets any InputStream be copied to a file path through FileUtils.
 */
package xyz.bribeto.note.extentions

import java.io.InputStream
import xyz.bribeto.note.util.FileUtils

fun InputStream.copyStreamToFile(path: String) = FileUtils.copyStreamToFile(this, path)
