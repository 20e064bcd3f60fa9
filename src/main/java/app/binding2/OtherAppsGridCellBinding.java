package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/other_apps_grid_cell; binds its root only until its screen's views are bound. */
public class OtherAppsGridCellBinding extends RootOnlyBinding {

    public OtherAppsGridCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
