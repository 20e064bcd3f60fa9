package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/yt_item_theme_three; binds its root only until its screen's views are bound. */
public class YtItemThemeThreeBinding extends RootOnlyBinding {

    public YtItemThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
