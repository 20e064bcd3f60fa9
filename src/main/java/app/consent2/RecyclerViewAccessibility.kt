/*
 * Extension functions that install accessibility delegates on a RecyclerView and on a header view.
 * Each call replaces any delegate already set on that view. The delegates react to accessibility
 * focus events by scrolling the list, to the focused child or to the top.
 */
package app.consent2

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The layout manager is cast with a plain cast, so a list whose layout manager is not a
 * LinearLayoutManager throws ClassCastException on the first focus event.
 */
internal fun RecyclerView.setAccessibilityScrollAction(position: Int) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The given position is passed as the row count, with one column and hierarchical set
            // to true.
            val collectionInfoCompat = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                position,
                1,
                true
            )
            info.setCollectionInfo(collectionInfoCompat)
        }

        override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
            if (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                val manager = layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                // The focused child is mapped to its adapter position, and the list scrolls so
                // that item is laid out.
                manager.scrollToPosition(this@setAccessibilityScrollAction.getChildAdapterPosition(child as View))
            }
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    })
}

internal fun RecyclerView.setHeaderFocusScrollToTop(headerView: View) {
    ViewCompat.setAccessibilityDelegate(headerView, object : AccessibilityDelegateCompat() {
        override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
            if (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                // The safe cast makes this a no-op when the list has no LinearLayoutManager.
                val manager = layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                manager?.scrollToPosition(0)
            }
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    })
}
