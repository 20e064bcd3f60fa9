package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/schedule_episode_item; binds its root only until its screen's views are bound. */
public class ScheduleEpisodeItemBinding extends RootOnlyBinding {

    public ScheduleEpisodeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
