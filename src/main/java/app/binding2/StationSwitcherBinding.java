package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/station_switcher; binds its root only until its screen's views are bound. */
public class StationSwitcherBinding extends RootOnlyBinding {

    public StationSwitcherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
