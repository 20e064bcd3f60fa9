package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/category_row; binds its root only until its screen's views are bound. */
public class CategoryRowBinding extends RootOnlyBinding {

    public CategoryRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
