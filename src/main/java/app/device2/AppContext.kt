/*
 * Holds the Context given to initialize as a weak reference, initializes the list adapter with it,
 * and checks once, lazily, for the fire_tv system feature.
 */
package app.device2

import android.content.Context

import app.list.SelectableRecyclerAdapter
import java.lang.ref.WeakReference

object AppContext {

    lateinit var context: WeakReference<Context>

    private val isFireTvLazy = lazy(FireTvCheck)

    fun initialize(context: Context) {
        this.context = WeakReference(context)
        SelectableRecyclerAdapter.initialize(context)
    }

    private fun isFireTv(context: Context): Boolean =
        context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")

    private object FireTvCheck : Function0<Boolean> {
        // Returns false when the referenced Context has been collected; the lazy wrapper keeps the
        // result of its first call.
        override fun invoke(): Boolean = context.get()?.run { isFireTv(this) } ?: false
    }

}
