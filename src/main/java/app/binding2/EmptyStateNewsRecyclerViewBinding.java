package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/empty_state_news_recycler_view; binds its root only until its screen's views are bound. */
public class EmptyStateNewsRecyclerViewBinding extends RootOnlyBinding {

    public EmptyStateNewsRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
