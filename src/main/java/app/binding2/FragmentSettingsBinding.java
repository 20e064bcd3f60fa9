package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_settings; binds its root only until its screen's views are bound. */
public class FragmentSettingsBinding extends RootOnlyBinding {

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
