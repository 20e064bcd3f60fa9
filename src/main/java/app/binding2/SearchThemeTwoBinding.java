package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_two: a search feature's row (see SearchThemeBinding). */
public class SearchThemeTwoBinding extends SearchThemeBinding {

    public SearchThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
