package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM;

/**
 * Binding of layout/activity_default_station_selection: the station choice's fragment container and a
 * spinner over it while the chosen station loads (the view model's busy).
 */
public class ActivityDefaultStationSelectionBinding extends OdBinding<DefaultStationSelectionActivityVM> {

    public ActivityDefaultStationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 1);
    }

    protected DefaultStationSelectionActivityVM mViewModel;

    public void setViewModel(DefaultStationSelectionActivityVM viewModel) {
        mViewModel = viewModel;
        setBound(viewModel);
    }

    public DefaultStationSelectionActivityVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected void bind(DefaultStationSelectionActivityVM vm) {
        updateLiveDataRegistration(0, vm.getBusy());
        ((View) views[1]).setVisibility(Boolean.TRUE.equals(vm.getBusy().getValue()) ? View.VISIBLE : View.GONE);
    }
}
