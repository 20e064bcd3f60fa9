/*
 * Binds the other-apps list from the view model: setVariable accepts only the viewModel variable
 * and hands it to setBound, and bind passes the apps, the lifecycle owner and the tap listener to
 * bindOtherApps.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.view.view.OtherAppsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM;

import app.BR;
import app.ui.binding.OtherAppsBindingsKt;

/** Binding of layout/fragment_other_apps: the grid of the station's other apps; a tap opens one. */
public class FragmentOtherAppsBinding extends OdBinding<OtherAppsFragmentVM> {

    public FragmentOtherAppsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, which tells the data binding framework that this
        // binding does not hold that variable.
        if (BR.viewModel != variableId) return false;
        setBound((OtherAppsFragmentVM) variable);
        return true;
    }

    @Override
    protected void bind(OtherAppsFragmentVM vm) {
        OtherAppsBindingsKt.bindOtherApps((OtherAppsRecyclerView) views[1], vm.getApps(), getLifecycleOwner(),
                vm.getListener(), true);
    }
}
