package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_social; binds its root only until its screen's views are bound. */
public class FragmentSocialBinding extends RootOnlyBinding {

    public FragmentSocialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
