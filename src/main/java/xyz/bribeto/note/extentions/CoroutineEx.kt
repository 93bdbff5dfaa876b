/*
 * Starts an async job in GlobalScope and ties its cancellation to a LifecycleOwner, returning the
 * Deferred so callers can await it.
 */
package xyz.bribeto.note.extentions

import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun <ScopedReceiver: GlobalScope> ScopedReceiver.asyncWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Any?
): Deferred<Any?> {
    val job = async(context = context, start = start, block = block)
    // The observer is added on the main thread, as Lifecycle requires, so the job may already be
    // running before this registration happens.
    launch(Dispatchers.Main) {
        lifecycleOwner.lifecycle.addObserver(LifecycleCoroutineListener(job))
    }

    return job
}
