package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_two; binds its root only until its screen's views are bound. */
public class YtItemThemeTwoBinding extends RootOnlyBinding {

    public YtItemThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
