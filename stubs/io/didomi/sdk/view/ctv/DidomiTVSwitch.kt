// Stand-in for the consent SDK's TV switch (io.didomi.sdk:android, not served here): a plain
// SwitchCompat with the one member its callers in app/consent2 add.
package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class DidomiTVSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    fun setAnimate(animate: Boolean) {}
}
