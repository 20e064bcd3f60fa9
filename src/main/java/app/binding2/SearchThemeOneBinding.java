package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_one; binds its root only until its screen's views are bound. */
public class SearchThemeOneBinding extends RootOnlyBinding {

    public SearchThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
