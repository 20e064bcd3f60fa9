/*
 * Remembers which list position is selected, keeping it in memory and optionally persisting it
 * through the TypeHolder returned by getSelectionListener, which is null unless a subclass
 * overrides it. The companion clears the SharedPreferences file named after this class, using the
 * application context stored by initialize unless another context is passed.
 */
package app.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseRecyclerView
import typeref.TypeHolder

/**
 * Adapter that keeps track of the selected item position.
 */
@Suppress("unused")
abstract class SelectableRecyclerAdapter<VH : BaseRecyclerView.ViewHolder<*>> : BaseRecyclerView.Adapter<VH>() {

    private var selectedPosition: Int? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Prefers the in-memory selection, then the listener's saved value, then 0, so a fresh adapter
     * without a listener reports position 0.
     */
    fun getPosition(context: Context): Int =
        selectedPosition ?: getSelectionListener()?.load(context) ?: 0

    open fun selectItem(root: View, item: View, i: Int) {
        this.selectedPosition = i
        getSelectionListener()?.save(root.context, i)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    open fun getSelectionListener(): TypeHolder<*>?  {
        return null
    }

    companion object {

        private var appContext: Context? = null

        /** Keeps the app's context, whose preferences hold the saved selections. */
        fun initialize(context: Context) {
            appContext = context.applicationContext
        }

        /**
         * @param context to get SharedPreferences
         */
        fun clearPreferences(context: Context? = appContext) {
            // Does nothing when no context is passed and initialize was never called.
            context ?: return
            val sharedPreferences = context.getSharedPreferences(
                SelectableRecyclerAdapter::class.java.simpleName,
                Context.MODE_PRIVATE
            )

            val editor = sharedPreferences.edit()
            editor.clear()
            editor.apply()
        }
    }
}
