/*
 * Shows the alarm-days settings screen. In onAttach it keeps the hosting context as an
 * AlarmSettingsDaysHost. Once the view exists, it registers itself as the view model's callbacks
 * and calls setup with the alarm store, that store's alarm() and the host's selectedDays result.
 * Without a host, setup receives null for the days.
 */
package ui.alarmsettingsdays

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding2.FragmentAlarmSettingsDaysBinding
import androidx.fragment.app.viewModels
import alarm2.AlarmStore
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM
import logging.Logger
import alarm2.AlarmStore as AlarmProvider

class AlarmSettingsDaysFragment : BaseAlarmSettingsFragment(R.layout.fragment_alarm_settings_days),
    AlarmSettingsDaysFragmentVM.ViewCallbacks {

    // VM
    private val viewModel by viewModels<AlarmSettingsDaysFragmentVM>()

    // Binding
    val binding by FragmentViewBindingProperty<FragmentAlarmSettingsDaysBinding>()
    /**
     * Hands the view model to the layout's data binding so the layout's expressions read from vm.
     */
    override fun bindViewModel(vm: AlarmSettingsDaysFragmentVM) {
        binding.viewModel = vm
    }

    // Listener
    private var listener: AlarmSettingsDaysHost? = null

    // Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that is not a host is only logged, and listener stays null, so
            // onViewCreated passes null instead of the selected days.
            listener = context as AlarmSettingsDaysHost
        } catch (e: ClassCastException) {
            Logger.d(
                this,
                "${context.javaClass.simpleName} must implement ${AlarmSettingsDaysHost::class.java.simpleName}"
            )
        }
    }

    // View Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        // AlarmStore and AlarmProvider name the same object through the import alias, so the store
        // and the alarm both come from alarm2.AlarmStore.
        viewModel.setup(
            AlarmStore,
            AlarmProvider.alarm(),
            listener?.selectedDays()
        )
    }
}
