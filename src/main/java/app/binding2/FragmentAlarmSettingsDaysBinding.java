/*
 * Fills seven weekday rows from the alarm edit model: each row gets the day's name from the shared
 * language strings, its ticked state from that day's LiveData, and a click listener that sets the
 * repeat day. The day index 0 to 6 doubles as the LiveData slot, so each day's value is observed
 * separately.
 */
package app.binding2;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo;
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

import alarm3.AlarmEditViewModel;

/**
 * Binding of layout/fragment_alarm_settings_days: a row (alarm_day_check_list_row) per weekday,
 * ticked while the alarm repeats on it; a tap sets the day (0 = Sunday) through the edit model.
 */
public class FragmentAlarmSettingsDaysBinding extends OdBinding<AlarmSettingsDaysFragmentVM> {

    protected AlarmSettingsDaysFragmentVM mViewModel;

    public FragmentAlarmSettingsDaysBinding(DataBindingComponent bindingComponent, View root) {
        // Seven LiveData slots, one per day index from 0 (Sunday) to 6 (Saturday).
        super(bindingComponent, root, 1, 7);
    }

    public void setViewModel(AlarmSettingsDaysFragmentVM viewModel) {
        mViewModel = viewModel;
        setBound(viewModel);
    }

    public AlarmSettingsDaysFragmentVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected void bind(AlarmSettingsDaysFragmentVM vm) {
        // The days come from the alarm edit model the fragment view model holds, not from the
        // fragment view model itself.
        AlarmEditViewModel alarm = vm.getAlarm();
        Languages.Language.Strings strings = LanguagesFeedRepo.INSTANCE.getStrings();
        // Each call passes the same number as the repeat-day index and the LiveData slot; two days
        // sharing a number would overwrite each other's registration.
        day(R.id.alarmDaySun, 0, strings.getDay_sun(), alarm.getSunday(), alarm);
        day(R.id.alarmDayMon, 1, strings.getDay_mon(), alarm.getMonday(), alarm);
        day(R.id.alarmDayTue, 2, strings.getDay_tue(), alarm.getTuesday(), alarm);
        day(R.id.alarmDayWed, 3, strings.getDay_wed(), alarm.getWednesday(), alarm);
        day(R.id.alarmDayThu, 4, strings.getDay_thu(), alarm.getThursday(), alarm);
        day(R.id.alarmDayFri, 5, strings.getDay_fri(), alarm.getFriday(), alarm);
        day(R.id.alarmDaySat, 6, strings.getDay_sat(), alarm.getSaturday(), alarm);
    }

    private void day(int id, int day, String name, LiveData<Boolean> on, AlarmEditViewModel alarm) {
        // Registering under the day's slot makes a change to that day observed by this binding.
        updateLiveDataRegistration(day, on);
        CompoundButton row = getRoot().findViewById(id);
        row.setText(name);
        // A null value shows the day unticked.
        row.setChecked(Boolean.TRUE.equals(on.getValue()));
        // CompoundButton toggles itself before the click listener runs, so isChecked is already
        // the new state handed to setRepeatDay.
        row.setOnClickListener(v -> alarm.setRepeatDay(day, ((CompoundButton) v).isChecked()));
    }
}
