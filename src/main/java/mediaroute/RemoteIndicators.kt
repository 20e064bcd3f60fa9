/*
 * Hands out the Cast button's icon, loaded from the bundled ic_cast drawable through ContextCompat
 * for the given context.
 */
package mediaroute

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.renvolia.templateapp.R

/** The Cast button's indicator icon. */
object RemoteIndicators {
    fun getDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_cast)
}
