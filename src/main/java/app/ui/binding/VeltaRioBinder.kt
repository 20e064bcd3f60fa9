/*
 * Sets up a VeltaRioItemRecyclerView for one home feature. It picks a layout manager from the
 * feature's rows and type, snaps items to the start edge, and hands adapter creation to a
 * FeatureAdapterBinder through bindFeature. An adapter data observer scrolls back to the start
 * when items are inserted at the front. Disposing the callback releases the view.
 */
package app.ui.binding

import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView
import app.disposable.Disposable as DisposeListener
import socialdata.SocialBeltRepo
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

fun VeltaRioItemRecyclerView.bind(
    feature: Startup.Station.Feature?,
    type: Startup.LayoutType?,
    lifecycleOwner: LifecycleOwner?,
    callback: HomeFeatureListener?
) {
    if (lifecycleOwner == null || feature == null || type == null)
        return

    // see if we need to specify something for the layout manager for non linear layouts
    layoutManager = if (feature.rows > 1) {
        GridLayoutManager(context, feature.rows, RecyclerView.HORIZONTAL, false)
    } else if (feature.type == Startup.FeatureType.SOCIAL_BELT && SocialBeltRepo.socialBeltItems().size > 4) {
        GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
    } else {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    val snapHelper = GravitySnapHelper(Gravity.START)

    snapHelper.attachToRecyclerView(this)

    // The same more-than-four check sets wrap-content FrameLayout params with centre gravity for
    // the belt grid.
    if (feature.type == Startup.FeatureType.SOCIAL_BELT && SocialBeltRepo.socialBeltItems().size > 4) {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also { params ->
            params.gravity = Gravity.CENTER
        }
    }

    bindFeature(FeatureAdapterBinder(feature, type, callback), lifecycleOwner)

    // adapter is read after bindFeature, so the observer attaches to whatever that call installed,
    // and nothing is attached when it is null.
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Only an insertion at position 0, while the list is snapped at item 0 or 1, scrolls
            // back to the start. A user who has scrolled further along is not pulled back.
            if (positionStart == 0 && snapHelper.currentSnappedPosition <= 1)
                this@bind.scrollToPosition(positionStart)
        }
    })

    callback?.addDisposeListener(object : DisposeListener {
        override fun dispose() {
            release()
        }
    })
}
