package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_track_item_view_theme_three: the same views and bindings as HomeVeltaRioTrackItemViewThemeOneBinding. */
public class HomeVeltaRioTrackItemViewThemeThreeBinding extends HomeVeltaRioTrackItemViewThemeOneBinding {

    public HomeVeltaRioTrackItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
