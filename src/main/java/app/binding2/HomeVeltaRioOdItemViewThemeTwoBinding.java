package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_item_view_theme_two: a belt episode (see HomeVeltaRioOdItemViewBinding). */
public class HomeVeltaRioOdItemViewThemeTwoBinding extends HomeVeltaRioOdItemViewBinding {

    public HomeVeltaRioOdItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
