package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_alarm_settings; binds its root only until its screen's views are bound. */
public class FragmentAlarmSettingsBinding extends RootOnlyBinding {

    public FragmentAlarmSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
