/*
 * Builds the child view model on first read, scoped to the parent view model's child store, and
 * caches it. The listener registered with the parent forwards refresh to the child. On destroy,
 * the listener tears the child down, clears the store and unregisters itself, so the next read
 * builds a fresh one.
 */
package app.content

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LifecycleListener
import kotlin.reflect.KClass

/**
 * A Lazy implementation used to retrieve a viewModel
 *
 */
class LazyViewModel<VM : BaseViewModel<*>>(
    private val parentViewModel: BaseViewModel<*>,
    private val viewModelClass: KClass<VM>,
    /** Makes the view model when its class takes constructor arguments; else the default factory does. */
    private val create: (() -> VM)? = null
) : Lazy<VM> {

    /**
     * Cached child: null before the first read and again after onDestroy, which makes the next
     * read rebuild it.
     */
    private var viewModel: VM? = null

    private val handler = Handler(Looper.getMainLooper())

    private val listener = object : LifecycleListener {
        override fun onDestroy() {
            viewModel?.onDestroy()
            viewModel = null
            parentViewModel.childStore().clear()
            // Removal of this listener is left to a later main-thread message instead of happening
            // inside this callback.
            handler.post {
                parentViewModel.removeListener(this)
            }
        }

        override fun onRefresh() {
            viewModel?.onRefresh()
        }
    }

    override val value: VM
        get() {
            val current = viewModel ?: run {
                val activity = AppLifecycleManager.getMarkedActivity() as AppCompatActivity
                // Drops any saved-state provider keyed by the class's canonical name before the
                // model is created.
                activity.savedStateRegistry
                    .unregisterSavedStateProvider(viewModelClass.java.canonicalName ?: "")
                // Uses ArgsFactory when create is given, else the activity's default factory, with
                // the activity's creation extras.
                ViewModelLazy(
                    viewModelClass,
                    { parentViewModel.childStore() },
                    { create?.let { ArgsFactory(it) } ?: activity.defaultViewModelProviderFactory },
                    { activity.defaultViewModelCreationExtras }
                ).value
            }
            parentViewModel.addListener(listener)
            viewModel = current
            return current
        }

    override fun isInitialized(): Boolean = viewModel != null

}

/**
 * Ignores the requested model class and returns whatever create builds, cast to that class.
 */
private class ArgsFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
