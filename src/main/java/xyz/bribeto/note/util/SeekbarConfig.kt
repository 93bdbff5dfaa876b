/*
 * Immutable title, starting value and maximum used to configure a seek bar.
 */
package xyz.bribeto.note.util

data class SeekbarConfig(
    val title: String,
    val initValue: Int,
    val maxValue: Int
)
