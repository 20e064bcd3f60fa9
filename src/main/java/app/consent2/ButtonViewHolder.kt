package app.consent2

import android.view.View
import android.widget.Button

/**
 * ViewHolder for button items
 * Displays a button with a specific text and click listener
 */
internal class ButtonViewHolder(itemView: View, themeProvider: ThemeProvider, callbacks: ButtonCallbacks) :
    ThemedViewHolder(itemView, themeProvider) {
    /**
     * The item view itself must be a Button. Otherwise the first bind throws ClassCastException.
     */
    private val button: Button by lazy { itemView as Button }
    private val callbacks = callbacks
    /**
     * Bind data to the viewholder
     * @param data The button data containing the text
     */
    fun bind(data: ButtonData) {
        // The button text also serves as its content description.
        button.applyAccessibility(text = data.text, contentDescription = data.text)
        button.applyTheme(themeProvider.buttonTheme)
        // Clicks go to the callbacks fixed at construction. The bound data is not passed on.
        button.setOnClickListener(::onButtonClick)
        button.text = data.text
    }

    /**
     * Handle button click
     */
    private fun onButtonClick(view: View) {
        callbacks.onClick()
    }
}
