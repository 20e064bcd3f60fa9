package strings

import android.content.Context
import com.renvolia.templateapp.core.languages.Languages

/** The language feed's strings, for the parts of the app that have no view model to hand them on. */
object CoreStrings {
    var strings: Languages.Language.Strings? = null
        private set
    var context: Context? = null
        private set

    fun setStrings(strings: Languages.Language.Strings, context: Context) {
        this.strings = strings
        this.context = context
    }
}
