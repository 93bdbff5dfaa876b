package xyz.bribeto.note.util

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /** Subscribes on an io thread and delivers on the main thread. */
    fun <T> schedulersTransformer(): ObservableTransformer<T, T> = ObservableTransformer {
        // Order matters: subscribeOn picks where the source runs, observeOn where downstream
        // callbacks run.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
