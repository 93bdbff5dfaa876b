/*
 * Observer that cancels a coroutine Job when its owner's lifecycle reaches a chosen event,
 * ON_DESTROY by default.
 */
package xyz.bribeto.note.extentions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.Job

open class LifecycleCoroutineListener(
    private val job: Job,
    private val cancelEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) : LifecycleObserver {
    private fun cancelOnEvent(event: Lifecycle.Event) {
        // Each callback passes its own event, so only the one that matches cancelEvent cancels;
        // the other callbacks do nothing.
        if (event == this.cancelEvent && !job.isCancelled) {
            job.cancel()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        cancelOnEvent(Lifecycle.Event.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        cancelOnEvent(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        cancelOnEvent(Lifecycle.Event.ON_STOP)
    }
}
