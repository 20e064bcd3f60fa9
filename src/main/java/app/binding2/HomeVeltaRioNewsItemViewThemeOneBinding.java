package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_news_item_view_theme_one; binds its root only until its screen's views are bound. */
public class HomeVeltaRioNewsItemViewThemeOneBinding extends RootOnlyBinding {

    public HomeVeltaRioNewsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
