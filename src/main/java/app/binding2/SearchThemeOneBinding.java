package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_one: a search feature's row (see SearchThemeBinding). */
public class SearchThemeOneBinding extends SearchThemeBinding {

    public SearchThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
