// Stand-in for the consent SDK's theme (io.didomi.sdk:android, not served here), in the package
// app/consent2 names it from: the colours its screens draw with, from the app's colour resources.
package app.consent2

import android.content.Context
import androidx.core.content.ContextCompat
import com.renvolia.templateapp.R

/** The keys of the notice's texts (NoticeStrings holds them). */
interface NoticeTextKeys {
    val bannerMessageKey: String
    val emptyText: String
    val agreeCloseKey: String
    val learnMoreKey: String
}

class ThemeProvider(context: Context) {
    val primaryColor: Int = ContextCompat.getColor(context, R.color.didomi_text)
    val secondaryColor: Int = ContextCompat.getColor(context, R.color.didomi_text_secondary)
    val buttonColor: Int = ContextCompat.getColor(context, R.color.didomi_button)
    val linkColor: Int = ContextCompat.getColor(context, R.color.didomi_link)
    val isDarkTheme: Boolean = false
    private val backgroundColor: Int = ContextCompat.getColor(context, R.color.didomi_background)

    fun getBackgroundColor(): Int = backgroundColor
}
