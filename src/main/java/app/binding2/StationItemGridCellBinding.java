package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/station_item_grid_cell; binds its root only until its screen's views are bound. */
public class StationItemGridCellBinding extends RootOnlyBinding {

    public StationItemGridCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
