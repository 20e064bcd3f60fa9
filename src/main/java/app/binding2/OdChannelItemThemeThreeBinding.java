/*
 * Binds the channel row layout of theme three; its views, data and tap come from
 * OdChannelItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/od_channel_item_theme_three; a channel row. */
public class OdChannelItemThemeThreeBinding extends OdChannelItemBinding {

    public OdChannelItemThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
