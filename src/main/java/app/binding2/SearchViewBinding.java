package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/search_view; binds its root only until its screen's views are bound. */
public class SearchViewBinding extends RootOnlyBinding {

    public SearchViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
