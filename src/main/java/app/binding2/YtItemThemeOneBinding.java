package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_one; binds its root only until its screen's views are bound. */
public class YtItemThemeOneBinding extends RootOnlyBinding {

    public YtItemThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
