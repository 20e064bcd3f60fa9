package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_alarm_settings_days; binds its root only until its screen's views are bound. */
public class FragmentAlarmSettingsDaysBinding extends RootOnlyBinding {

    public FragmentAlarmSettingsDaysBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
