package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/area_row; binds its root only until its screen's views are bound. */
public class AreaRowBinding extends RootOnlyBinding {

    public AreaRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
