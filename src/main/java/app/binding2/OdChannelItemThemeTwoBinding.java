package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/od_channel_item_theme_two; binds its root only until its screen's views are bound. */
public class OdChannelItemThemeTwoBinding extends RootOnlyBinding {

    public OdChannelItemThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
