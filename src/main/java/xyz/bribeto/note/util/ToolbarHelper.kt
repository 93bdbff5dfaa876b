/*
 * Finds the view whose id is action_cloud by a depth-first search through a view tree.
 */
package xyz.bribeto.note.util

import android.view.View
import android.view.ViewGroup

import com.mad.minimalnote.R

object ToolbarHelper {
    /**
     * 递归遍历View树，查找id为action_cloud的View
     */
    fun findCloudActionView(view: View?): View? {
        if (view == null) return null
        // Any exception during the walk is printed and treated as not found.
        return try {
            if (view.id == R.id.action_cloud) {
                view
            } else if (view is ViewGroup) {
                val count = view.childCount

                var i = 0
                while (i <= count) {
                    // The first match in child order wins: each child's whole subtree is searched
                    // before its next sibling.
                    val returnedView = findCloudActionView(view.getChildAt(i))
                    if (returnedView != null) {
                        return returnedView
                    }
                    i++
                }
                null
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
