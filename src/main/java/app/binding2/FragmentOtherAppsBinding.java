package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_other_apps; binds its root only until its screen's views are bound. */
public class FragmentOtherAppsBinding extends RootOnlyBinding {

    public FragmentOtherAppsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
