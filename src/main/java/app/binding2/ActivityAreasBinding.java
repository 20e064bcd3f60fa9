/*
 * Holds the areas screen's view model for the rest of the screen to read back; it touches no
 * views.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_areas; binds its root only until its screen's views are bound. */
public class ActivityAreasBinding extends RootOnlyBinding {

    public ActivityAreasBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM mViewModel;

    /**
     * Only stores the reference; no rebind is requested and no view changes when it is set.
     */
    public void setViewModel(com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM getViewModel() {
        return mViewModel;
    }
}
