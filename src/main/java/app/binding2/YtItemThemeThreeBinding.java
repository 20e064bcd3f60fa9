/*
 * A binding type for the theme-three item layout. It adds nothing of its own: its constructor
 * passes the binding component and root view to YtItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_three. */
public class YtItemThemeThreeBinding extends YtItemBinding {

    public YtItemThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
