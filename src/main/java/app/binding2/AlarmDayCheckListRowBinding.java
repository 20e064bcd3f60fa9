package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/alarm_day_check_list_row; binds its root only until its screen's views are bound. */
public class AlarmDayCheckListRowBinding extends RootOnlyBinding {

    public AlarmDayCheckListRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
