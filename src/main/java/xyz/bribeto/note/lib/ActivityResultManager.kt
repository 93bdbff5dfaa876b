package xyz.bribeto.note.lib

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts an activity for a result at any point of the activity's life (a launcher registered on
 * the registry directly, not through the lifecycle) and hands the result to a callback once.
 */
class ActivityResultManager(private val activity: FragmentActivity) {

    fun launch(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        var launcher: ActivityResultLauncher<Intent>? = null
        // Each launch gets its own key, so several can be pending at once.
        launcher = activity.activityResultRegistry.register(
            "activity_result_" + nextKey.getAndIncrement(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            // The launcher is registered outside the lifecycle, so it is unregistered here once
            // its single result arrives.
            callback(result.resultCode, result.data)
        }
        // The launcher is assigned before launching, so the callback always finds it to
        // unregister.
        launcher.launch(intent)
    }

    companion object {
        private val nextKey = AtomicInteger()
    }
}
