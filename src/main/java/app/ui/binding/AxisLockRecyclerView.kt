/*
 * Lets the list intercept a drag only once the drag is judged mostly vertical. ACTION_DOWN resets
 * the position, totals and axis for each gesture. Each ACTION_MOVE adds the absolute x and y steps
 * to running totals. isVerticalDrag then fixes the axis once per gesture, after either total
 * passes the touch slop.
 */
package app.ui.binding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import app.widget.BaseRecyclerView
import kotlin.math.abs

/**
 * Kills all drag gestures except vertical ones
 */

open class AxisLockRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var lastX = 0f
    private var lastY = 0f
    private var totalDx = 0f
    private var totalDy = 0f

    // -1 = not yet decided, 0 = vertical (allow), 1 = horizontal (kill)
    private var lockedAxis = -1

    private fun isVerticalDrag(): Boolean {
        if ((totalDy > touchSlop || totalDx > touchSlop) && lockedAxis == -1) {
            // A tie goes to horizontal, so totals of 10 and 10 lock 1. With a slop of 8, dx 5 and
            // dy 12 lock 0.
            lockedAxis = if (abs(totalDy) > abs(totalDx)) 0 else 1
        }
        return lockedAxis == 0
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
                totalDx = 0f
                totalDy = 0f
                lockedAxis = -1
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - lastX)
                val dy = abs(e.y - lastY)
                totalDx += dx
                totalDy += dy
                lastX = e.x
                lastY = e.y
            }
        }

        // super sees every event. isVerticalDrag runs only when super returns true, so nothing is
        // intercepted before the slop is crossed.
        return super.onInterceptTouchEvent(e) && isVerticalDrag()
    }

    companion object
}
