/*
 * Keeps the SDK language in step with the device locale. The receiver registers itself as soon as
 * it is built, and on each locale change it passes the default locale's language code to Didomi.
 */
package app.consent2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import java.util.Locale

class LocaleChangeReceiver(context: Context) : BroadcastReceiver() {
    init {
        // Register for locale changes
        val keyFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        context.registerReceiver(this, keyFilter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            val language = Locale.getDefault().language
            try {
                Didomi.getInstance().updateSelectedLanguage(language)
            } catch (e: Exception) {
                // Failures from the language update are only logged, so they do not escape
                // onReceive.
                Log.e("Unable to change language to $language", e)
            }
        }
    }
}
