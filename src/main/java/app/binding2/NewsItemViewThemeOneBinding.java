package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/news_item_view_theme_one; binds its root only until its screen's views are bound. */
public class NewsItemViewThemeOneBinding extends RootOnlyBinding {

    public NewsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
