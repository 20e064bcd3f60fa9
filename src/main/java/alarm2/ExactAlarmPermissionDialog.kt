/*
 * A non-cancelable dialog that asks the user to grant the exact-alarm permission and, through its
 * settings button, opens the system screen for it. onCreateDialog loads the title, message and
 * button texts from string resources into lateinit fields, then builds the AlertDialog from them
 * through the getters. Either button dismisses the dialog.
 */
package alarm2

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment

class ExactAlarmPermissionDialog : DialogFragment() {

    /**
     * These fields are set only in onCreateDialog, so the getters throw if they are called before
     * the dialog is created.
     */
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var settingsBtnText: String
    private lateinit var cancelBtnText: String

    init {
        // Back presses and touches outside do not dismiss the dialog; only its two buttons do.
        isCancelable = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    private fun onSettingsClicked(di: DialogInterface, i: Int) {
        val intent = Intent()
        // This system screen exists from Android 12 (S) onward, hence the API requirement on this
        // method and on onCreateDialog.
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        startActivity(intent)
        dismiss()
    }

    private fun onCancelClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A detached fragment has no context, and each text then becomes an empty string instead
        // of failing.
        setTitle2(context?.getString(AlarmStrings.exactAlarmDialogTitle) ?: "")
        setMessage2(context?.getString(AlarmStrings.exactAlarmDialogMessage) ?: "")
        setSettingsBtnText(context?.getString(AlarmStrings.exactAlarmDialogSettings) ?: "")
        setCancelBtnText(context?.getString(android.R.string.cancel) ?: "")
        return AlertDialog.Builder(context, AlarmTheme.dialog)
            .setTitle(getTitle())
            .setMessage(getMessage())
            .setPositiveButton(getSettingsBtnText()) { dialogInterface: DialogInterface,
                                                                                      i: Int ->
                onSettingsClicked(dialogInterface, i)
            }
            .setNegativeButton(getCancelBtnText()) { dialogInterface: DialogInterface,
                                                                     i: Int ->
                onCancelClicked(dialogInterface, i)
            }
            .create()
    }

    fun getCancelBtnText(): String {
        return cancelBtnText
    }

    fun setCancelBtnText(value: String) {
        cancelBtnText = value
    }

    fun getMessage(): String {
        return message
    }

    fun setMessage2(value: String) {
        message = value
    }

    fun getSettingsBtnText(): String {
        return settingsBtnText
    }

    fun setSettingsBtnText(value: String) {
        settingsBtnText = value
    }

    fun getTitle(): String {
        return title
    }

    fun setTitle2(value: String) {
        title = value
    }
}
