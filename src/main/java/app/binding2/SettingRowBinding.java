package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/setting_row; binds its root only until its screen's views are bound. */
public class SettingRowBinding extends RootOnlyBinding {

    public SettingRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
