/*
 * Binds a description item into a row whose root view is itself a TextView. The text gets the
 * description style, the theme's link color and a link movement method so that URLs respond to
 * taps.
 */
package app.consent2

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

internal class ItemDescriptionViewHolder(itemView: View, themeProvider: ThemeProvider) :
    BaseViewHolder(itemView, themeProvider) {

    companion object

    /**
     * The cast runs on first access and fails if the row's root view is not a TextView.
     */
    private val textView by lazy {
        itemView as TextView
    }

    fun bind(item: DescriptionItem) {
        textView.also {
            it.applyStyle(TextStyle.PREFERENCES_DESCRIPTION, themeProvider)

            // Support clickable URLs
            it.movementMethod = LinkMovementMethod.getInstance()

            // Update text
            it.text = TextFormatter.formatText(
                item.description(),
                themeProvider.linkColor
            )
        }

        itemView.clearAccessibilityText()
    }
}
