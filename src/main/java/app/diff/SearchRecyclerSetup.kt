/*
 * Configures a search result row. It picks a horizontal grid or a horizontal list from the first
 * feature's row count, adds start-edge snapping and binds the feature's items through a
 * FeatureBinder tied to the lifecycle owner. It jumps back to the first item when new items are
 * inserted at the front. It also ties the view's release to the listener's disposal. Nothing is
 * configured unless the lifecycle owner, search feature and layout type are all present.
 */
package app.diff

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.disposable.Disposable
import app.search.SearchRepo
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.adapter.search.SearchItemRecyclerView
import compare.isIntGreaterThan

fun SearchItemRecyclerView.setupLayout(
    searchFeature: SearchRepo.SearchFeature?,
    layoutType: Startup.LayoutType?,
    lifecycleOwner: LifecycleOwner?,
    listener: SearchListener?
) {
    lifecycleOwner ?: return
    searchFeature ?: return
    layoutType ?: return

    // layout config
    val feature = searchFeature.features.firstOrNull()
    // When the first feature's rows pass isIntGreaterThan(1), for example rows 3, a 3-row
    // horizontal grid is used. Otherwise, including when there are no features, a single
    // horizontal row is used.
    layoutManager =
        if (feature?.rows.isIntGreaterThan(1))
            GridLayoutManager(
                context,
                searchFeature.features.first().rows,
                RecyclerView.HORIZONTAL,
                false
            )
        else
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    val snapHelper = GravitySnapHelper(Gravity.START)
    snapHelper.attachToRecyclerView(this)

    // bind items and scroll to top on insert
    bind(
        FeatureBinder(
            searchFeature,
            layoutType,
            listener
        ),
        lifecycleOwner
    )

    adapter?.registerAdapterDataObserver(
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Scrolls only when inserts land at the front and the snap helper is still at
                // position 0 or 1, so a user who has scrolled further along is not moved.
                if (positionStart == 0 && snapHelper.currentSnappedPosition <= 1)
                    scrollToPosition(positionStart)
            }
        }
    )

    // Registers release() as a disposable on the listener, so the view is released when the
    // listener disposes of its disposables.
    listener?.addDisposable(object : Disposable {
        override fun dispose() {
            release()
        }
    })
}
