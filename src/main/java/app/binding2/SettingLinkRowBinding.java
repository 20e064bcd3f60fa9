package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/setting_link_row; binds its root only until its screen's views are bound. */
public class SettingLinkRowBinding extends RootOnlyBinding {

    public SettingLinkRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
