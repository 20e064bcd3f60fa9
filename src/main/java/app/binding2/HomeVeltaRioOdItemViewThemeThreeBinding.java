package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_item_view_theme_three: a belt episode (see HomeVeltaRioOdItemViewBinding). */
public class HomeVeltaRioOdItemViewThemeThreeBinding extends HomeVeltaRioOdItemViewBinding {

    public HomeVeltaRioOdItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
