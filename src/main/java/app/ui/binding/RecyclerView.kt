/*
 * Registers one NestedScrollTouchListener for both touches and scroll changes.
 */
package app.ui.binding

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachDefaults() {
    val listener = NestedScrollTouchListener()
    this.addOnItemTouchListener(listener)
    this.addOnScrollListener(listener)
}
