package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/contact_item_grid_cell; binds its root only until its screen's views are bound. */
public class ContactItemGridCellBinding extends RootOnlyBinding {

    public ContactItemGridCellBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
