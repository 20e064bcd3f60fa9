/*
 * Binds the channel row layout of theme two; its views, data and tap come from
 * OdChannelItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/od_channel_item_theme_two; a channel row. */
public class OdChannelItemThemeTwoBinding extends OdChannelItemBinding {

    public OdChannelItemThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
