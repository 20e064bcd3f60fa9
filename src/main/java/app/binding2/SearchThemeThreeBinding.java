package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_three; binds its root only until its screen's views are bound. */
public class SearchThemeThreeBinding extends RootOnlyBinding {

    public SearchThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
