package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/drawer_station_view; binds its root only until its screen's views are bound. */
public class DrawerStationViewBinding extends RootOnlyBinding {

    public DrawerStationViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
