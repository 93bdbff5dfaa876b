/*
 * Yields 1 while first_cloud_point is true or unset, else the note count.
 */
package xyz.bribeto.note.ui.fragment

import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.SpUtils

internal fun MainFragment.cloudRedPointCount(): Int =
    if (SpUtils.get("first_cloud_point", true)) 1 else NoteHelper.countNotes()
