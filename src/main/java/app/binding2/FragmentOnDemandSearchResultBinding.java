/*
 * Each bind pass shows either the matching episodes or the no-match text, judged from the results
 * LiveData's value at that moment, and hands that LiveData with the feature and listener to
 * ODItemsBindingsKt.setODItems.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.ODItemsBindingsKt;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragmentVM;

import java.util.List;

/**
 * Binding of layout/fragment_on_demand_search_result: the matching episodes (empty_state_od_recycler_view),
 * or the words saying none match.
 */
public class FragmentOnDemandSearchResultBinding extends OdBinding<OnDemandSearchResultFragmentVM> {

    public final EmptyStateODItemRecyclerView items;
    public final View emptyText;

    public FragmentOnDemandSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 0);
        items = root.findViewById(R.id.od_items);
        emptyText = root.findViewById(R.id.od_empty_text);
    }

    public void setViewModel(OnDemandSearchResultFragmentVM viewModel) {
        setBound(viewModel);
    }

    public OnDemandSearchResultFragmentVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(OnDemandSearchResultFragmentVM vm) {
        // Read once per pass; this class registers no LiveData, so the visibility follows the
        // value held when the pass ran.
        List<ODItem> results = vm.getResults().getValue();
        // A null value counts as no results; for example, an empty list shows emptyText and hides
        // items.
        boolean none = results == null || results.isEmpty();
        emptyText.setVisibility(none ? View.VISIBLE : View.GONE);
        items.setVisibility(none ? View.GONE : View.VISIBLE);
        // No feed is passed here, only the results LiveData.
        ODItemsBindingsKt.setODItems(items, vm.getFeature(), null, vm.getResults(), null, getLifecycleOwner(), vm.getListener(), true);
    }
}
