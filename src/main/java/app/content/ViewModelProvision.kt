package app.content

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.recycler.BaseRecyclerView
import app.core.viewmodel.BaseViewModel
import kotlin.reflect.KClass

/**
 * A utility used to retrieve a viewModel
 *
 */
fun <VM : BaseViewModel<*>> createViewModel(
    adapter: BaseRecyclerView.Adapter<*>,
    viewModelClass: KClass<VM>
): VM {

    // Throws if the marked activity is not an AppCompatActivity.
    val activity = AppLifecycleManager.getMarkedActivity() as AppCompatActivity
    activity.savedStateRegistry
        .unregisterSavedStateProvider(viewModelClass.java.canonicalName ?: "")

    val factory = activity.defaultViewModelProviderFactory
    // Scoped to the adapter's store and made anew on each call (each row binds its own), under a
    // key of its own; the adapter's release clears them all.
    val provider = ViewModelProvider(
        adapter.store(),
        factory
    )
    return provider["${viewModelClass.java.canonicalName}:${rowKeys.incrementAndGet()}", viewModelClass.java]
}

private val rowKeys = java.util.concurrent.atomic.AtomicInteger()

/** The same, under the name the adapters call it by. */
object ViewModelProvision {
    fun <VM : BaseViewModel<*>> createViewModel(adapter: BaseRecyclerView.Adapter<*>, viewModelClass: KClass<VM>): VM =
        app.content.createViewModel(adapter, viewModelClass)
}
