package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.disposable.Disposable as DisposeListener
import app.core.viewmodel.LiveDataProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.VeltaRioRecyclerView
import app.dranovik.VeltaRioAdapter

/**
 * Only lifecycleOwner is required. With null features the belt starts empty and no observer is
 * registered.
 */
fun VeltaRioRecyclerView.bindVeltaRio(features: LiveDataProvider<List<Startup.Station.Feature>>?,
                                            lifecycleOwner: LifecycleOwner?,
                                            listener: ExpandableListener?) {
    var lifecycleObserver: Observer<List<Startup.Station.Feature>>? = null

    if (lifecycleOwner != null) {
        // Seeded from the current feature list, or an empty list when nothing is posted yet.
        val beltAdapter = VeltaRioAdapter(context,
                lifecycleOwner,
                AppContentManager.getHomeLayout(),
                AppContentManager.getStyle(),
                features?.data?.value ?: emptyList(),
                listener)

        lifecycleObserver = Observer<List<Startup.Station.Feature>> { newFeatures -> beltAdapter.updateFeatures(newFeatures) }
        // With a listener, runs until the dispose listener removes it, regardless of lifecycleOwner's state.
        // Without one, it follows lifecycleOwner and is removed when that is destroyed.
        if (listener != null) features?.data?.observeForever(lifecycleObserver)
        else features?.data?.observe(lifecycleOwner, lifecycleObserver)

        veltaRioAdapter = beltAdapter

        // When present, listener removes the forever observer and releases the view.
        listener?.addDisposeListener(object : DisposeListener {
            override fun dispose() {
                lifecycleObserver?.let { observer -> features?.data?.removeObserver(observer) }
                release()
            }
        })
    }
}
