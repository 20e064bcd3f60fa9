/*
 * Each OdBinding bind pass binds the channel's episodes through ODItemsBindingsKt.setODItems and
 * sets up the search field from the view model: its hint and its query listener.
 */
package app.binding2;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;

import app.ui.binding.ODItemsBindingsKt;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM;

/** Binding of layout/fragment_on_demand: a channel's episodes, under a search field for the feature's episodes. */
public class FragmentOnDemandBinding extends OdBinding<OnDemandFragmentVM> {

    public FragmentOnDemandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
    }

    public void setViewModel(OnDemandFragmentVM viewModel) {
        setBound(viewModel);
    }

    public OnDemandFragmentVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(OnDemandFragmentVM vm) {
        // views[1] must be an EmptyStateODItemRecyclerView and views[2] a SearchView, or these
        // casts fail.
        ODItemsBindingsKt.setODItems((EmptyStateODItemRecyclerView) views[1], vm.getFeature(), vm.getFeed(),
                vm.getItemsLiveData(), null, getLifecycleOwner(), vm.getItemListener(), true);
        SearchView search = (SearchView) views[2];
        // The hint is read once per pass from the LiveData's current value and is not observed.
        search.setQueryHint(vm.getSearchVM().getSearchHint().getValue());
        search.setOnQueryTextListener(vm.getSearchQueryListener());
    }
}
