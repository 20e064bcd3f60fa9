/*
 * Installs a CategoriesAdapter built from the topic list on the recycler view, then registers a
 * disposable with the callback that calls cleanUp on the view when disposed.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import app.categories.CategoriesAdapter
import app.disposable.Disposable
import app.push.PushTopicManager
import com.renvolia.templateapp.view.view.CategoriesRecyclerView

/**
 * Binding adapter that fills a [CategoriesRecyclerView] with topic items.
 */
fun CategoriesRecyclerView.setCategories(
    list: List<PushTopicManager.TopicItem>?,
    lifecycleOwner: LifecycleOwner?,
    callback: CategoriesCallback?
) {
    // Without a lifecycle owner nothing is bound and no disposable is registered; a null list
    // yields an empty adapter.
    lifecycleOwner?.let {
        adapter = CategoriesAdapter(
            context,
            it,
            list ?: emptyList(),
            callback
        )
        callback?.addDisposable(object : Disposable {
            override fun dispose() {
                cleanUp()
            }
        })
    }
}
