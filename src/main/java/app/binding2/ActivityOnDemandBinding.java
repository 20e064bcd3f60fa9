/*
 * Stores the on-demand view model and hands its toolbar view model to the shared toolbar set up by
 * FeatureActivityBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM;

/** Binding of layout/activity_on_demand: the on-demand toolbar over the on-demand pages' container. */
public class ActivityOnDemandBinding extends FeatureActivityBinding {

    private OnDemandActivityVM viewModel;

    public ActivityOnDemandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The view model must be non-null, since its toolbar is read at once.
     */
    public void setViewModel(OnDemandActivityVM vm) {
        this.viewModel = vm;
        setToolbar(vm.getToolbarVM().getToolbarViewModel());
    }

    public OnDemandActivityVM getViewModel() {
        return viewModel;
    }
}
