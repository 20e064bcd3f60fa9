package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_schedule; binds its root only until its screen's views are bound. */
public class ActivityScheduleBinding extends RootOnlyBinding {

    public ActivityScheduleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
