package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_schedule_item_view_theme_one: the same views and bindings as VeltaRioScheduleEpisodeBinding. */
public class HomeVeltaRioScheduleItemViewThemeOneBinding extends VeltaRioScheduleEpisodeBinding {

    public HomeVeltaRioScheduleItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
