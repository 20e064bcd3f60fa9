/*
 * Binds the alarm edit view model into three controls: the enabled switch, the time picker and the
 * snooze options. setVariable accepts only the view model id and passes it to setBound; bind
 * registers the model's three LiveData values and then, for each control, detaches its listener,
 * writes the current value, and attaches a listener that writes changes back to the model.
 */
package app.binding2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;

import alarm3.AlarmEditViewModel;
import app.BR;
import clock.AlarmTime;

/**
 * Binding of layout/fragment_alarm_settings: the alarm's switch, its time and its snooze minutes,
 * each change handed to the edit model (which sets the alarm again).
 */
public class FragmentAlarmSettingsBinding extends OdBinding<AlarmEditViewModel> {

    /**
     * Parallel arrays: the option at SNOOZE_IDS[i] stands for SNOOZE_MINUTES[i] minutes, so the
     * two must keep the same length and order.
     */
    private static final int[] SNOOZE_IDS = {R.id.alarmSnooze5, R.id.alarmSnooze10, R.id.alarmSnooze15};
    private static final int[] SNOOZE_MINUTES = {5, 10, 15};

    public FragmentAlarmSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument matches the three LiveData slots, 0 to 2, that bind registers.
        super(bindingComponent, root, 1, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setBound((AlarmEditViewModel) variable);
        return true;
    }

    @Override
    protected void bind(AlarmEditViewModel vm) {
        // Slots 0 to 2 make this binding observe the enabled, time and snooze values.
        updateLiveDataRegistration(0, vm.getEnabled());
        updateLiveDataRegistration(1, vm.getTime());
        updateLiveDataRegistration(2, vm.getSnoozeMin());
        CompoundButton enabled = getRoot().findViewById(R.id.alarmEnabled);
        // setChecked would fire the old listener and write the same value straight back, so it is
        // detached first.
        enabled.setOnCheckedChangeListener(null);
        enabled.setChecked(Boolean.TRUE.equals(vm.getEnabled().getValue()));
        enabled.setOnCheckedChangeListener((button, checked) -> vm.setEnabled(checked));

        TimePicker picker = getRoot().findViewById(R.id.alarmTime);
        AlarmTime time = vm.getTime().getValue();
        // setHour and setMinute fire the time listener, so it is detached first; a null time
        // leaves the picker showing whatever it had.
        picker.setOnTimeChangedListener(null);
        if (time != null) {
            picker.setHour(time.getHour());
            picker.setMinute(time.getMinute());
        }
        picker.setOnTimeChangedListener((view, hour, minute) -> vm.setTime(new AlarmTime(hour, minute)));

        Integer snooze = vm.getSnoozeMin().getValue();
        for (int i = 0; i < SNOOZE_IDS.length; i++) {
            CompoundButton option = getRoot().findViewById(SNOOZE_IDS[i]);
            int minutes = SNOOZE_MINUTES[i];
            // For example, a snooze of 10 checks only the option at index 1; null, or a value such
            // as 20, leaves all three unchecked.
            option.setChecked(snooze != null && snooze == minutes);
            // A click listener, not a check listener, so setChecked above does not trigger it;
            // minutes is a per-iteration local so each option captures its own value.
            option.setOnClickListener(v -> vm.setSnoozeMin(minutes));
        }
    }
}
