package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_yt_item_view_theme_three: the same views and bindings as HomeVeltaRioYtItemViewThemeOneBinding. */
public class HomeVeltaRioYtItemViewThemeThreeBinding extends HomeVeltaRioYtItemViewThemeOneBinding {

    public HomeVeltaRioYtItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
