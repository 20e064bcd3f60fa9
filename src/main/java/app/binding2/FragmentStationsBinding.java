/*
 * Binds the stations list from the view model: only the viewModel variable is accepted and passed
 * to setBound, and bind hands the stations, lifecycle owner and tap listener to the list's bind
 * function.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.view.view.StationsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM;

import app.BR;
import app.ui.binding.StationsRecyclerBinderKt;

/** Binding of layout/fragment_stations: the group's other stations; a tap switches to one. */
public class FragmentStationsBinding extends OdBinding<StationsFragmentVM> {

    public FragmentStationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setBound((StationsFragmentVM) variable);
        return true;
    }

    @Override
    protected void bind(StationsFragmentVM vm) {
        // Slot 1 of views is cast to StationsRecyclerView; any other type there throws
        // ClassCastException.
        StationsRecyclerBinderKt.bind((StationsRecyclerView) views[1], vm.getStations(), getLifecycleOwner(),
                vm.getListener(), true);
    }
}
