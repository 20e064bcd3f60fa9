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
    // Scoped to the adapter's store, so repeated calls with one adapter return the same instance
    // per class.
    val provider = ViewModelProvider(
        adapter.store(),
        factory
    )
    return provider[viewModelClass.java]
}

/** The same, under the name the adapters call it by. */
object ViewModelProvision {
    fun <VM : BaseViewModel<*>> createViewModel(adapter: BaseRecyclerView.Adapter<*>, viewModelClass: KClass<VM>): VM =
        app.content.createViewModel(adapter, viewModelClass)
}
