package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/empty_state_yt_recycler_view; binds its root only until its screen's views are bound. */
public class EmptyStateYtRecyclerViewBinding extends RootOnlyBinding {

    public EmptyStateYtRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
