/*
 * Binds the sleep-timer screen. Each of the six duration buttons is registered on its selected
 * flag and, when tapped, adds its duration to the sleep timer model. The model's active flag and
 * elapsed text control the elapsed line and the cancel button. Each rebind applies labels, checked
 * states, visibility and listeners again.
 */
package app.binding2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM;

import java.util.concurrent.TimeUnit;

import app.sleep.SleepTimerViewModel;

/**
 * Binding of layout/fragment_sleep_timer: the six durations (a tap sets the timer for it), the
 * time run so far while the timer is on, and its cancel button.
 */
public class FragmentSleepTimerBinding extends OdBinding<SleepTimerFragmentVM> {

    /**
     * Written only by setVM, which also passes the view model to setBound; bind uses its parameter
     * instead.
     */
    protected SleepTimerFragmentVM vm;

    public FragmentSleepTimerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 8);
    }

    public void setVM(SleepTimerFragmentVM vm) {
        this.vm = vm;
        setBound(vm);
    }

    @Override
    protected void bind(SleepTimerFragmentVM vm) {
        SleepTimerViewModel model = vm.getGetModel();
        // Durations are in milliseconds: 15 minutes is 900000, one hour 3600000 and three hours
        // 10800000. Field ids 0 to 5 go to the buttons in order, leaving 6 and 7 for the timer
        // state.
        option(0, R.id.sleep15, vm.getLabel15(), vm.getSelected15(), model, TimeUnit.MINUTES.toMillis(15));
        option(1, R.id.sleep30, vm.getLabel30(), vm.getSelected30(), model, TimeUnit.MINUTES.toMillis(30));
        option(2, R.id.sleep45, vm.getLabel45(), vm.getSelected45(), model, TimeUnit.MINUTES.toMillis(45));
        option(3, R.id.sleep1Hour, vm.getLabel1Hour(), vm.getSelected1Hour(), model, TimeUnit.HOURS.toMillis(1));
        option(4, R.id.sleep2Hours, vm.getLabel2Hours(), vm.getSelected2Hours(), model, TimeUnit.HOURS.toMillis(2));
        option(5, R.id.sleep3Hours, vm.getLabel3Hours(), vm.getSelected3Hours(), model, TimeUnit.HOURS.toMillis(3));
        updateLiveDataRegistration(6, model.getSleepTimerActive());
        updateLiveDataRegistration(7, model.getElapsedText());
        // A null active value counts as off and hides both the elapsed text and the cancel button.
        boolean active = Boolean.TRUE.equals(model.getSleepTimerActive().getValue());
        TextView elapsed = getRoot().findViewById(R.id.sleepElapsed);
        elapsed.setText(model.getElapsedText().getValue());
        elapsed.setVisibility(active ? View.VISIBLE : View.GONE);
        View cancel = getRoot().findViewById(R.id.sleepCancel);
        cancel.setVisibility(active ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> model.stopTimer());
    }

    private void option(int field, int id, String label, LiveData<Boolean> selected, SleepTimerViewModel model, long millis) {
        updateLiveDataRegistration(field, selected);
        CompoundButton button = getRoot().findViewById(id);
        button.setText(label);
        // Checked comes from selected and is reset on every rebind; the tap listener only calls
        // addTime.
        button.setChecked(Boolean.TRUE.equals(selected.getValue()));
        button.setOnClickListener(v -> model.addTime(millis));
    }
}
