/*
 * Base FrameLayout for advert views; subclasses must supply listener registration and removal,
 * resume and destroy.
 */
package privizo

import android.content.Context
import android.widget.FrameLayout

abstract class AdvertView(context: Context) : FrameLayout(context) {
    abstract fun setListener(listener: AdvertListener)
    abstract fun resume()
    abstract fun destroy()
    abstract fun removeListener(listener: AdvertListener)
}
