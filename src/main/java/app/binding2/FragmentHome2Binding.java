package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_home2; binds its root only until its screen's views are bound. */
public class FragmentHome2Binding extends RootOnlyBinding {

    public FragmentHome2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
