// Stand-in for the consent SDK's three-state toggle view (io.didomi.sdk:android, not served here),
// written from its callers in app/consent2: a tap steps DISABLED -> ENABLED (-> UNKNOWN when it has a
// middle state) and tells the callback.
package io.didomi.sdk.view.mobile

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.consent2.ThemeProvider

class DidomiToggle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    enum class State { DISABLED, UNKNOWN, ENABLED }

    fun interface Callback {
        fun onStateChange(toggle: DidomiToggle, state: State)
    }

    @JvmField
    var themeProvider: ThemeProvider? = null

    var state: State = State.UNKNOWN
        private set
    private var callback: Callback? = null
    private var hasMiddleState = false

    init {
        setOnClickListener {
            setState(
                when (state) {
                    State.DISABLED -> State.ENABLED
                    State.ENABLED -> if (hasMiddleState) State.UNKNOWN else State.DISABLED
                    State.UNKNOWN -> State.DISABLED
                }
            )
            callback?.onStateChange(this, state)
        }
    }

    fun setState(state: State) {
        this.state = state
        text = when (state) { State.ENABLED -> "On"; State.DISABLED -> "Off"; State.UNKNOWN -> "–" }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setHasMiddleState(hasMiddleState: Boolean) {
        this.hasMiddleState = hasMiddleState
    }

    fun setAnimate(animate: Boolean) {}
}
