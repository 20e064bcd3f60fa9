package res

import com.renvolia.templateapp.R

/** The car's texts that are not in the languages feed. */
object StringRes {
    val RETURN_TO_LIVE = R.string.auto_return_to_live
}
