/*
 * Shows a non-cancelable alert asking the user to turn on location, with one button opening the
 * system location settings and one asking the callback to exit. On each resume it checks the GPS
 * provider and, once it is enabled, dismisses itself if allowed and reports onLocationEnabled.
 */
package app.location

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.DialogFragment

import com.renvolia.templateapp.R

class LocationDialogFragment(private var callback: LocationCallback? = null) : DialogFragment() {

    interface LocationCallback {
        fun onLocationEnabled()
        fun onExitRequested()
    }

    lateinit var title: String
    lateinit var message: String
    lateinit var settingsBtnText: String
    lateinit var exitBtnText: String

    init {
        // Combined with setCancelable(false) on the builder, back presses and outside taps do not
        // close the dialog.
        isCancelable = false
    }

    /** Re-created by the framework (e.g. after a rotation) with no callback: the host is the callback then. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The constructor callback wins; otherwise the parent fragment, or the host context when
        // there is no parent, is used if it implements LocationCallback.
        callback = callback ?: (parentFragment ?: context) as? LocationCallback
    }

    private fun dismissIfAllowed() {
        // Calling dismiss() after the state is saved would throw, so it is skipped then;
        // onLocationEnabled still fires in both cases.
        if (activity != null && !isStateSaved) {
            dismiss()
        }
        callback?.onLocationEnabled()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // empty override: super is not called
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each text falls back to an empty string when no context is attached.
        title = context?.getString(R.string.location_dialog_title) ?: ""
        message = context?.getString(R.string.location_dialog_message) ?: ""
        settingsBtnText = context?.getString(R.string.location_dialog_settings_button) ?: ""
        exitBtnText = context?.getString(R.string.location_dialog_exit_button) ?: ""
        return AlertDialog.Builder(context, R.style.LocationDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(settingsBtnText) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(exitBtnText) { _, _ ->
                callback?.onExitRequested()
            }
            .create()
    }

    override fun onResume() {
        super.onResume()

        val manager = activity?.getSystemService(Context.LOCATION_SERVICE)
                as LocationManager?
        manager?.let {
            // Checked on every resume, so coming back from the settings screen with GPS turned on
            // closes the dialog.
            if (it.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // gps enabled
                dismissIfAllowed()
            }
        }
    }
}
