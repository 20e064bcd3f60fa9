package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_two; binds its root only until its screen's views are bound. */
public class SearchThemeTwoBinding extends RootOnlyBinding {

    public SearchThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
