package alarm

import app.base.BaseFragment
import android.os.Bundle
import android.view.View
import alarm2.AlarmStore
import alarm3.AlarmEditViewModel
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentAlarmSettingsBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import ui.alarmsettingsdays.AlarmSettingsDaysFragment
import alarm2.AlarmStore as AlarmProvider

/**
 * The ALARM feature page: the alarm's switch, time, repeat days and snooze, edited through
 * AlarmEditViewModel against the alarm store.
 */
class AlarmFragment : BaseFragment(R.layout.fragment_alarm_settings) {

    private val viewModel by viewModels<AlarmEditViewModel>()
    private val binding by FragmentViewBindingProperty<FragmentAlarmSettingsBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.init(AlarmStore, AlarmProvider.alarm())
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // The repeat days are edited on the days screen, shown under the alarm's own settings.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.alarmDays, AlarmSettingsDaysFragment()).commit()
        }
    }
}
