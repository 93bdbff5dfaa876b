/*
 * Sends a file to a chosen app through a share intent. Three wrappers each pass a fixed package
 * name to shareFileToApp. That function checks that the file exists and is readable, builds the
 * intent with IntentUtils, and either starts it as is or aims it at the matching installed
 * activity. Errors are printed, and a missing file or app shows a toast.
 */
package xyz.bribeto.note.util

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import java.io.File

object ShareHelper {
    fun shareToQq(activity: Activity, path: String?) {
        shareFileToApp(activity, path, "com.tencent.mobileqq")
    }

    fun shareToWechat(activity: Activity, path: String?) {
        shareFileToApp(activity, path, "com.tencent.mm")
    }

    fun shareToWeibo(activity: Activity, path: String?) {
        shareFileToApp(activity, path, "com.sina.weibo")
    }

    fun shareFileToApp(activity: Activity, path: String?, packageName: String) {
        try {
            val file = File(path)

            if (file.exists() && file.canRead()) {
                val intent = IntentUtils.createShareIntent(path)
                // A blank package name starts the intent with no target, leaving the choice to the
                // system.
                if (packageName.isBlank()) {
                    activity.startActivity(intent)
                } else {
                    // Only activities that resolve the intent with the default category are
                    // searched. The first one from the requested package becomes the explicit
                    // component.
                    val info: ResolveInfo? = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            .firstOrNull { it.activityInfo.packageName == packageName }

                    if (info != null) {
                        intent.component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                        activity.startActivity(intent)
                    } else {
                        ToastUtils.showShort("没有找到应用")
                    }
                }
             } else {
                ToastUtils.showShort("File not found")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
