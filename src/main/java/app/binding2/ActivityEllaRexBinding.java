package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_station_change; binds its root only until its screen's views are bound. */
public class ActivityEllaRexBinding extends RootOnlyBinding {

    public ActivityEllaRexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
