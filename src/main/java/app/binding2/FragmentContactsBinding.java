package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_contacts; binds its root only until its screen's views are bound. */
public class FragmentContactsBinding extends RootOnlyBinding {

    public FragmentContactsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
