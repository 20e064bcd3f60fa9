package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_schedule_item_view_theme_two: the same views and bindings as VeltaRioScheduleEpisodeBinding. */
public class HomeVeltaRioScheduleItemViewThemeTwoBinding extends VeltaRioScheduleEpisodeBinding {

    public HomeVeltaRioScheduleItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
