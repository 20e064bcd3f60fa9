/*
 * Switches between two child views by one state field. A state change updates the children's
 * visibility, then the plain listener, then the PlayBarCallback, in that order. Children are found
 * by index, so the expanded bar has to be inflated first and the collapsed one second.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import playbar.PlayBar
import playbar.PlayBarCallback
import playbar.PlayBarState

/**
 * Holds the expanded play bar (first child) and the collapsed one (second child) and shows the one
 * its state asks for.
 */
open class AIMExpandablePlayBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlayBar {

    private var stateListener: (() -> Unit)? = null
    private var callback: PlayBarCallback? = null

    override var state: PlayBarState = PlayBarState.UNKNOWN
        set(value) {
            // Setting the same state again does nothing, so both listeners hear only real changes.
            if (field == value) return
            field = value
            showState()
            stateListener?.invoke()
            callback?.onStateChanged(value)
        }

    fun setStateListener(listener: (() -> Unit)?) {
        stateListener = listener
    }

    fun setCallback(callback: PlayBarCallback?) {
        this.callback = callback
        // The callback hears of the bar as soon as it is attached, before any state change reaches
        // it.
        callback?.onPlayBarCreated(this)
    }

    fun toggle() {
        state = if (state == PlayBarState.EXPANDED) PlayBarState.COLLAPSED else PlayBarState.EXPANDED
    }

    override fun showCallToAction() {
        // the collapsed bar is shown, so the expand affordance is visible
        if (state != PlayBarState.EXPANDED) {
            getChildAt(1)?.visibility = View.VISIBLE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Applies the starting UNKNOWN state once the children exist; any state other than
        // EXPANDED shows the collapsed child.
        showState()
    }

    private fun showState() {
        val expanded = state == PlayBarState.EXPANDED
        getChildAt(0)?.visibility = if (expanded) View.VISIBLE else View.GONE
        getChildAt(1)?.visibility = if (expanded) View.GONE else View.VISIBLE
    }
}
