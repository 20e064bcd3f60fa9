/*
 * Keeps the Job that watches preferencesVisibleFlow for a dialog, so that it can dismiss the
 * dialog on false and be cancelled later.
 */
package app.consent2

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.Job

internal class JobHolder {

    private var job: Job? = null

    fun bind(fragment: DialogFragment, uiProvider: ConsentUiState) {
        job = fragment.observe(uiProvider.preferencesVisibleFlow) { visible ->
            if (!visible) {
                fragment.dismiss()
            }
        }
    }

    fun cancel() {
        job?.cancel(null)
    }
}
