package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/od_channel_item_theme_one; binds its root only until its screen's views are bound. */
public class OdChannelItemThemeOneBinding extends RootOnlyBinding {

    public OdChannelItemThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
