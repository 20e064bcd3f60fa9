package app.consent2

import androidx.fragment.app.DialogFragment
import g50.t1_2

internal class JobHolder {

    private var job: t1_2? = null

    /**
     * Overwrites any earlier job without touching it; call cancel before binding again.
     */
    fun bind(fragment: DialogFragment, uiProvider: ConsentUiState) {
        job = fragment.observe(uiProvider.preferencesVisibleFlow) { visible ->
            if (!visible) {
                fragment.a0()
            }
        }
    }

    fun cancel() {
        // Does nothing if bind never ran.
        job?.d(null)
    }
}
