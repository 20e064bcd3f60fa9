package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_item_view_theme_one: a belt episode (see HomeVeltaRioOdItemViewBinding). */
public class HomeVeltaRioOdItemViewThemeOneBinding extends HomeVeltaRioOdItemViewBinding {

    public HomeVeltaRioOdItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
