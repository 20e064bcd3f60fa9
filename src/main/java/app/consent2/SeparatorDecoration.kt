package app.consent2

import com.renvolia.templateapp.R

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration that draws the logo item over the top of the list
 * and a divider below the item with the divider view type
 */
class SeparatorDecoration(
    recyclerView: RecyclerView,
    model: ConsentModel,
    private val themeProvider: ThemeProvider,
    private val listener: ClickEvents.ClickListener
) : RecyclerView.ItemDecoration() {

    /**
     * Computed once, on first use. For example, a 1920 px display with a 1200 px max width gives
     * (1920 - 1200) / 2 = 360 px on each side.
     */
    private val sidePadding: Int by lazy {
        val maxWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.content_max_width)
        val displayWidth = recyclerView.resources.displayMetrics.widthPixels
        if (displayWidth > maxWidth) {
            // Center the content when the display is wider than the maximum width
            (displayWidth - maxWidth) / 2
        } else {
            // In all other cases, we won't add extra side padding
            0
        }
    }

    private val endPadding: Int by lazy {
        recyclerView.resources.getDimensionPixelSize(R.dimen.purpose_end_margin)
    }

    /** The logo item is only drawn when the model says it should be shown */
    private val isHidden: Boolean by lazy {
        val showLogo = model.shouldShowLogo()
        showLogo.not()
    }

    private val viewHolder: LogoViewHolder by lazy {
        val view = LayoutInflater.from(recyclerView.context)
            .inflate(R.layout.fragment_consent_item_logo, recyclerView, false)
        LogoViewHolder(view, model, themeProvider, listener)
    }

    /**
     * Which view type gets the divider depends on whether the logo is shown: 2 with the logo, 1
     * without.
     */
    private val dividerViewType: Int by lazy {
        if (model.shouldShowLogo()) {
            2
        } else {
            1
        }
    }

    private val dividerPaint: Paint by lazy {
        val paint = Paint()
        paint.color = ContextCompat.getColor(recyclerView.context,
            if (themeProvider.isDarkTheme) {
                R.color.divider_color_dark
            } else {
                R.color.divider_color
            }
        )
        return@lazy paint
    }

    /**
     * The dimension the logo item uses height-wise when overdrawn
     */
    private val itemBottom by lazy {
        recyclerView.resources.getDimension(R.dimen.logo_bottom)
    }

    /**
     * How much space to leave between the divider and the items following it
     */
    private val bottomSpacing by lazy {
        recyclerView.resources.getDimension(R.dimen.divider_bottom_spacing)
    }

    /**
     * The horizontal spacing between the divider and the RecyclerView sides
     */
    private val horizontalMargin by lazy {
        recyclerView.resources.getDimension(R.dimen.divider_horizontal_margin)
    }

    private val dividerHeight by lazy {
        recyclerView.resources.getDimension(R.dimen.divider_height)
    }

    /**
     * While true, the next onDrawOver binds the logo item and clears the flag. Set it back to true
     * to rebind once more.
     */
    var rebindPending: Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildViewHolder(view).itemViewType == dividerViewType) {
            // Reserves room below the divider item for the divider plus its spacing, truncated to
            // whole pixels. For example, 1.5 + 16.0 gives 17.
            outRect.set(0, 0, 0, (dividerHeight + bottomSpacing).toInt())
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Find the first child with the divider view type and draw the divider below it
        val lastItemIndex = parent.adapter?.itemCount?.minus(1) ?: return
        var index = 0
        while (index <= lastItemIndex) {
            val view = parent.getChildAt(index) ?: break
            if (parent.getChildViewHolder(view).itemViewType == dividerViewType) {
                // The divider starts at the item's bottom edge. It is shifted right by sidePadding
                // and inset by horizontalMargin on both ends.
                canvas.drawRect(sidePadding + horizontalMargin, view.bottom.toFloat(), sidePadding + view.width - horizontalMargin, view.bottom.toFloat() + dividerHeight, dividerPaint)
                break
            }
            index++
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // isHidden is read once, so later changes to the model's logo setting are not picked up.
        if (isHidden) {
            return
        }

        val firstView = parent.getChildAt(0) ?: return
        val firstViewHolder = parent.getChildViewHolder(firstView)
        if (firstViewHolder is OtherViewHolder) {
            // Don't draw while this item is the first child
            return
        }

        var firstChildFound = false
        for (view in parent.children) {
            // Draw the logo item at the top, binding it first when needed
            if (rebindPending) {
                viewHolder.bind(true)
                rebindPending = false
            }
            val itemView = viewHolder.itemView
            itemView.measure(View.MeasureSpec.makeMeasureSpec(view.measuredWidth + sidePadding, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.UNSPECIFIED))
            // The top is fixed at 0 and the bottom at itemBottom whatever the scroll position, so
            // the logo stays pinned over the top of the list.
            itemView.layout(view.left, 0, view.right + sidePadding * 2 - endPadding, itemBottom.toInt())
            itemView.setPadding(sidePadding, 0, endPadding, 0)
            itemView.draw(canvas)

            // Also add a divider below it
            if (!firstChildFound) {
                canvas.drawRect(sidePadding + horizontalMargin, itemBottom, sidePadding + view.width - horizontalMargin, itemBottom + dividerHeight, dividerPaint)
                firstChildFound = true
            }
        }
    }
}
