/*
 * Stores the schedule view model and hands its toolbar view model to the shared toolbar set up by
 * FeatureActivityBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM;

/** Binding of layout/activity_schedule: the schedule toolbar over the schedule detail's container. */
public class ActivityScheduleBinding extends FeatureActivityBinding {

    private ScheduleActivityVM viewModel;

    public ActivityScheduleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The view model must be non-null, since its toolbar is read at once.
     */
    public void setViewModel(ScheduleActivityVM vm) {
        this.viewModel = vm;
        setToolbar(vm.getScheduleVM().getToolbarViewModel());
    }

    public ScheduleActivityVM getViewModel() {
        return viewModel;
    }
}
