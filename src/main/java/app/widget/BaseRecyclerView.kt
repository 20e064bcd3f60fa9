package app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The recycler view the list layouts are built on.
 */
open class BaseRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
