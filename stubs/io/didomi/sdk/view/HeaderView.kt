// Stand-in for the consent SDK's header view (io.didomi.sdk:android, not served here): a title and a
// subtitle in a vertical LinearLayout.
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(subtitle)
    }

    fun bind(title: String?, subtitle: String?) {
        this.title.text = title
        this.subtitle.text = subtitle
    }
}
