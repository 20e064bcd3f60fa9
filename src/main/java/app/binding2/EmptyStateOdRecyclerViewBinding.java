package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/empty_state_od_recycler_view; binds its root only until its screen's views are bound. */
public class EmptyStateOdRecyclerViewBinding extends RootOnlyBinding {

    public EmptyStateOdRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
