package playerutil

import com.renvolia.templateapp.core.languages.Languages

/** The strings the player's controls and messages show (play, pause, stop, no connection). */
object PlayerUtilRepo {
    var strings: Languages.Language.Strings? = null
        private set

    fun setStrings(strings: Languages.Language.Strings) {
        this.strings = strings
    }
}
