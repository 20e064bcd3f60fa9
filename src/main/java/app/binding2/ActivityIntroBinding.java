package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_intro; binds its root only until its screen's views are bound. */
public class ActivityIntroBinding extends RootOnlyBinding {

    private Object viewModel;

    public ActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /** The intro screen shows the app starting; it keeps its view model for the views bound later. */
    public void bind(Object viewModel) {
        this.viewModel = viewModel;
    }
}
