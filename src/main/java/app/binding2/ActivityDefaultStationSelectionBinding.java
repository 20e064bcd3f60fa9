package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_default_station_selection; binds its root only until its screen's views are bound. */
public class ActivityDefaultStationSelectionBinding extends RootOnlyBinding {

    public ActivityDefaultStationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
