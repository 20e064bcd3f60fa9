package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/news_item_view_theme_two; binds its root only until its screen's views are bound. */
public class NewsItemViewThemeTwoBinding extends RootOnlyBinding {

    public NewsItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
