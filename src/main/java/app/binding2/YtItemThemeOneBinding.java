/*
 * A binding type for the theme-one item layout. It adds nothing of its own: its constructor passes
 * the binding component and root view to YtItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_one. */
public class YtItemThemeOneBinding extends YtItemBinding {

    public YtItemThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
