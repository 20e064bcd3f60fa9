package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_news_item_view_theme_three: the same views and bindings as HomeVeltaRioNewsItemViewThemeOneBinding. */
public class HomeVeltaRioNewsItemViewThemeThreeBinding extends HomeVeltaRioNewsItemViewThemeOneBinding {

    public HomeVeltaRioNewsItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
