/*
 * Base holder for a TV toggle row in which the whole row takes focus and clicks. A click is
 * forwarded to the consent switch. Focus changes recolor the title and status text and report the
 * row's position to the FocusListener. The three views are looked up lazily, though the init block
 * resolves the switch at once.
 */
package app.consent2

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.ctv.DidomiTVSwitch

/**
 * Base ViewHolder for toggle-based rows in TV RecyclerView
 */
open class ToggleViewHolder(
    private val rootView: View,
    private val focusListener: FocusListener
) : RecyclerView.ViewHolder(rootView) {

    protected val titleView: TextView by lazy {
        rootView.findViewById<TextView>(ResourceIds.titleText)
    }

    protected val switchViewConsent: DidomiTVSwitch by lazy {
        rootView.findViewById<DidomiTVSwitch>(ResourceIds.consentSwitch)
    }

    protected val statusTextView: TextView by lazy {
        rootView.findViewById<TextView>(ResourceIds.statusText)
    }

    init {
        // Reading switchViewConsent here runs its lazy lookup during construction, so the layout
        // must contain that id.
        switchViewConsent.setAnimate(false)
        rootView.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        rootView.setOnClickListener { forwardClick() }
    }

    private fun forwardClick() {
        // Forward the item click to the switch
        switchViewConsent.callOnClick()
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // adapterPosition can be RecyclerView.NO_POSITION if the row gains focus while the
            // adapter has pending changes.
            focusListener.onItemFocused(this.rootView, adapterPosition)
            titleView.setTextColor(ContextCompat.getColor(this.rootView.context, ColorRes.focusedText))
            statusTextView.setTextColor(ContextCompat.getColor(this.rootView.context, ColorRes.focusedText))
        } else {
            titleView.setTextColor(ContextCompat.getColor(this.rootView.context, ColorRes.defaultText))
            statusTextView.setTextColor(ContextCompat.getColor(this.rootView.context, ColorRes.defaultText))
        }
    }
}
