package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_default_station_selection; binds its root only until its screen's views are bound. */
public class ActivityDefaultStationSelectionBinding extends RootOnlyBinding {

    public ActivityDefaultStationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM mViewModel;

    public void setViewModel(com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM getViewModel() {
        return mViewModel;
    }
}
