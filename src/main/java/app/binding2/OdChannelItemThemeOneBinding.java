/*
 * Binds the channel row layout of theme one; its views, data and tap come from
 * OdChannelItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/od_channel_item_theme_one; a channel row. */
public class OdChannelItemThemeOneBinding extends OdChannelItemBinding {

    public OdChannelItemThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
