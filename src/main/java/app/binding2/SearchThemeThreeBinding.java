package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_theme_three: a search feature's row (see SearchThemeBinding). */
public class SearchThemeThreeBinding extends SearchThemeBinding {

    public SearchThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
