package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_areas; binds its root only until its screen's views are bound. */
public class FragmentAreasBinding extends RootOnlyBinding {

    public FragmentAreasBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
