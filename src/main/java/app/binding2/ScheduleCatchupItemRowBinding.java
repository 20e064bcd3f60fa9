package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/schedule_catchup_item_row; binds its root only until its screen's views are bound. */
public class ScheduleCatchupItemRowBinding extends RootOnlyBinding {

    public ScheduleCatchupItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
