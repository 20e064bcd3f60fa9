/*
 * Draws a one-pixel divider for each visible child across the RecyclerView's width inside its left
 * and right padding. It draws in onDraw, so the divider is painted before the item views and sits
 * under them.
 */
package app.consent2

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Example: a child with top 100 and top margin 0 gives bounds from 101 to 102, a
            // one-pixel line just below the child's top edge.
            val top = child.top + params.topMargin + 1
            val bottom = top + 1

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

    companion object
}
