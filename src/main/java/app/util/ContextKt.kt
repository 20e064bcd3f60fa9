package app.util

import android.content.Context
import app.res.BoolRes

/**
 * Simple util to find if a tablet layout is being used
 *
 */
fun Context.isTabletLayout(): Boolean = resources.getBoolean(BoolRes.TABLET)
