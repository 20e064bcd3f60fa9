package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_news_item_view_theme_three; binds its root only until its screen's views are bound. */
public class HomeVeltaRioNewsItemViewThemeThreeBinding extends RootOnlyBinding {

    public HomeVeltaRioNewsItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
