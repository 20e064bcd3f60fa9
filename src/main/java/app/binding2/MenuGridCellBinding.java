package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/menu_grid_cell; binds its root only until its screen's views are bound. */
public class MenuGridCellBinding extends RootOnlyBinding {

    public MenuGridCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
