/*
 * A binding type for the theme-two item layout. It adds nothing of its own: its constructor passes
 * the binding component and root view to YtItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_two. */
public class YtItemThemeTwoBinding extends YtItemBinding {

    public YtItemThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
