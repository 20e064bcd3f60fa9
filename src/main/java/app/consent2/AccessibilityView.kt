/*
 * Configures how a view is read by screen readers and sends spoken announcements.
 * applyAccessibilityCustom builds one description from a label and a state, and installs a
 * delegate that rewrites event text, adds a labelled action and sets or clears collection item
 * info. It can also queue an announcement of the state, and applyAccessibilityConfig feeds it from
 * an Accessibility object. An announcement is posted twice, first on the view's queue and then on
 * the main looper, and is sent only while the accessibility manager is enabled.
 */
package app.consent2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View.clearAccessibilityText() {
    // Replaces any delegate already on the view, including one installed by
    // applyAccessibilityCustom; the new delegate only removes collection item info from the node.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.setCollectionItemInfo(null)
            }
        }
    )
}

private fun View.announceDelayed(text: String, s: String?) {
    // Called from a post on the view, so the announcement is queued a second time, on the main
    // looper.
    this.forceAnnounceForAccessibility(text, s)
}

fun View.applyAccessibilityCustom(
    label: String? = null,
    actionDescription: String? = null,
    stateDescription: String? = null,
    announceState: Boolean = false,
    actionId: Int = AccessibilityNodeInfoCompat.ACTION_CLICK,
    collectionItemPosition: Int? = null
) {
    // If we have no label and no action to announce, don't set
    // accessibility for this view
    if ((label.isNullOrBlank() && actionDescription.isNullOrBlank())) {
        // Returns before touching the view, so its previous content description and delegate stay
        // in place.
        return
    }

    var contentDescription = label
    if (stateDescription != null) {
        // For example, label "Marketing" and state "On" give "Marketing, On"; with no label the
        // state alone is used.
        contentDescription = if (label == null) stateDescription else "$label, $stateDescription"
    }

    val hasStateDescription = !stateDescription.isNullOrBlank()
    if (this is ImageButton || hasStateDescription || !actionDescription.isNullOrBlank()) {
        this.contentDescription = contentDescription
    } else {
        // A view with only a label gets no content description, yet the delegate below still puts
        // the label into its events.
        this.contentDescription = null
    }

    val finalDescription = contentDescription
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onPopulateAccessibilityEvent(host, event)
                // Image buttons are skipped and keep the text the framework puts in the event;
                // other views have it replaced by the combined description.
                if (!finalDescription.isNullOrBlank() && this@applyAccessibilityCustom !is ImageButton) {
                    val text = event.text
                    text.clear()
                    text.add(finalDescription)
                }
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // Add action if an action description is provided
                if (!actionDescription.isNullOrBlank()) {
                    // actionId is used as the id of the custom action, with
                    // actionDescription as its label.
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            actionId,
                            actionDescription
                        )
                    )
                }

                // Set collection info for TV item position
                if (collectionItemPosition == null) {
                    // Clears any row position, so the node is not reported as an item of a
                    // collection.
                    info.setCollectionItemInfo(null)
                } else {
                    // Arguments are rowIndex, rowSpan, columnIndex, columnSpan and heading:
                    // collectionItemPosition becomes the row, in a single column, not a heading.
                    info.setCollectionItemInfo(
                        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                            collectionItemPosition,
                            1,
                            0, // columnIndex
                            1,
                            false
                        )
                    )
                }
            }
        }
    )

    // Handle delayed announcement if requested and
    // we have a label
    if (announceState && hasStateDescription && !label.isNullOrBlank()) {
        // Announced only when there is a state and a non-blank label; the label and the state go
        // out as two separate text entries.
        post { announceDelayed(label, stateDescription) }
    }
}

/**
 * Extension function for Accessibility
 * configuration objects
 */
internal fun View.applyAccessibilityConfig(
    accessibility: Accessibility
) {
    // Passes each field of the Accessibility object unchanged to applyAccessibilityCustom.
    applyAccessibilityCustom(
        label = accessibility.label,
        actionDescription = accessibility.actionDescription,
        stateDescription = accessibility.stateDescription,
        announceState = accessibility.announceState,
        collectionItemPosition = accessibility.collectionItemPosition,
        actionId = accessibility.actionId
    )
}

fun View.forceAnnounceForAccessibility(
    label: String,
    s: String?
) {
    // Posting to the main looper runs the send on the UI thread even when this is called from
    // another thread.
    Handler(Looper.getMainLooper()).post { this.announceForAccessibility(label, s) }
}

private fun View.announceForAccessibility(label: String, s: String?) {
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    if (accessibilityManager.isEnabled) {
        // Built by hand rather than through the view, with the view's runtime class name and the
        // app package as its source.
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        event.className = javaClass.name
        event.packageName = context.packageName
        event.text.add(label)
        if (s != null) {
            event.text.add(s)
        }

        accessibilityManager.sendAccessibilityEvent(event)
    }
}
