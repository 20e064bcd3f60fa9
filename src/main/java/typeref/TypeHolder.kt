package typeref

import android.content.Context

/**
 * Holds the type argument [T] for subclasses.
 */
abstract class TypeHolder<T> {

    /** The position saved for this holder, null when none is saved. */
    fun load(context: Context): Int? =
        prefs(context).let { if (it.contains(key)) it.getInt(key, 0) else null }

    /** Saves the position for this holder. */
    fun save(context: Context, position: Int) {
        prefs(context).edit().putInt(key, position).apply()
    }

    private val key: String get() = javaClass.name

    // The file SelectableRecyclerAdapter.clearPreferences empties.
    private fun prefs(context: Context) =
        context.getSharedPreferences("SelectableRecyclerAdapter", Context.MODE_PRIVATE)
}
