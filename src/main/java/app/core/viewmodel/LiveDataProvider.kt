package app.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds data that stays null until a caller assigns it; it can be replaced later.
 */
class LiveDataProvider<T> (
    var data: MutableLiveData<T>? = null
) {
    fun liveData(): MutableLiveData<T>? = data
    val current: MutableLiveData<T>? get() = data
    var source: MutableLiveData<T>?
        get() = data
        @JvmName("source") set(value) { data = value }

    fun setSource(source: MutableLiveData<T>?) { data = source }
    fun setLiveData(source: MutableLiveData<T>?) { data = source }
    fun bind(source: MutableLiveData<T>?) { data = source }
    fun observe(source: MutableLiveData<T>?) { data = source }

    /** Where whoever fills this holder loads its value (the holder itself is read on the main thread). */
    var dispatcher: CoroutineDispatcher? = null
        private set
    fun subscribeOn(dispatcher: CoroutineDispatcher) { this.dispatcher = dispatcher }
    fun bind(dispatcher: CoroutineDispatcher) = subscribeOn(dispatcher)

    /**
     * The current value; setting one when no data is held yet starts a new holder.
     */
    var value: T?
        get() = data?.value
        set(value) {
            (data ?: MutableLiveData<T>().also { data = it }).value = value
        }
}
