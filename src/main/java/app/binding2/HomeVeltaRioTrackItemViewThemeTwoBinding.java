package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_track_item_view_theme_two: the same views and bindings as HomeVeltaRioTrackItemViewThemeOneBinding. */
public class HomeVeltaRioTrackItemViewThemeTwoBinding extends HomeVeltaRioTrackItemViewThemeOneBinding {

    public HomeVeltaRioTrackItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
