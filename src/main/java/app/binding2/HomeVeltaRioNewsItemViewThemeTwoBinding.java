package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_news_item_view_theme_two: the same views and bindings as HomeVeltaRioNewsItemViewThemeOneBinding. */
public class HomeVeltaRioNewsItemViewThemeTwoBinding extends HomeVeltaRioNewsItemViewThemeOneBinding {

    public HomeVeltaRioNewsItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
