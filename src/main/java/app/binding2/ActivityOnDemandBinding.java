package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_on_demand; binds its root only until its screen's views are bound. */
public class ActivityOnDemandBinding extends RootOnlyBinding {

    public ActivityOnDemandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
