package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/menu_grid_cell: the same views and bindings as MenuListRowBinding. */
public class MenuGridCellBinding extends MenuListRowBinding {

    public MenuGridCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
