package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/empty_state_schedule_episodes_recycler_view; binds its root only until its screen's views are bound. */
public class EmptyStateScheduleEpisodesRecyclerViewBinding extends RootOnlyBinding {

    public EmptyStateScheduleEpisodesRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
