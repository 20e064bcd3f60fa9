/*
 * Gives each item half the spacing on every side and sets the parent padding to that same half.
 * Gaps between items and at the edges therefore both come to the full space.
 */
package app.ui.binding

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(space: Int, spaceLastRow: Int) : RecyclerView.ItemDecoration() {
    private val lastRowSpace = spaceLastRow
    /**
     * Integer division: a space of 15 gives 7, so gaps are 14.
     */
    private val halfSpace = space / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // Padding is set only when the left padding differs, so later calls skip it. With
        // clipToPadding off, items draw into the padding.
        if (parent.paddingLeft != halfSpace) {
            parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace)
            parent.clipToPadding = false
        }

        val itemPosition: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = state.itemCount

        outRect.top = halfSpace

        // The last adapter position gets spaceLastRow below it. For example, space 16 with
        // spaceLastRow 80 gives 8 above and 80 below.
        if (itemPosition == itemCount - 1) {
            outRect.bottom = lastRowSpace
        } else {
            outRect.bottom = halfSpace
        }

        outRect.left = halfSpace
        outRect.right = halfSpace
    }

}
