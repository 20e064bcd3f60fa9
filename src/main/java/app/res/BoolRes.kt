package app.res

import com.renvolia.templateapp.R

/** The app's boolean resources. */
object BoolRes {
    val TABLET = R.bool.is_tablet
}
