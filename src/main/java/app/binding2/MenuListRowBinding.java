package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/menu_list_row; binds its root only until its screen's views are bound. */
public class MenuListRowBinding extends RootOnlyBinding {

    public MenuListRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
