/*
 * Bundles optional accessibility texts, a mutable announce flag, an action id that defaults to
 * click, and an optional position within a collection.
 */
package app.consent2

import android.view.accessibility.AccessibilityNodeInfo

internal data class Accessibility(
    val label: String? = null,
    val actionDescription: String? = null,
    val stateDescription: String? = null,
    var announceState: Boolean = false,
    val actionId: Int = AccessibilityNodeInfo.ACTION_CLICK,
    val collectionItemPosition: Int? = null
)
