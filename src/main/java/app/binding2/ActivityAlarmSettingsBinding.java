package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_alarm_settings; binds its root only until its screen's views are bound. */
public class ActivityAlarmSettingsBinding extends RootOnlyBinding {

    public ActivityAlarmSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
