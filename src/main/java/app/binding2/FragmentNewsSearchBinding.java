/*
 * Binds a search screen's summary text and its matching news items: setVm stores the view model
 * and requests a rebind, and executeBindings, once a lifecycle owner exists, observes the results
 * summary into resultsSummary and hands the items to bindNewsItems. Pending work is a reference
 * comparison between the current and the bound view model.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM;

import app.BR;
import app.ui.binding.EmptyStateNewsFeedItemsRecyclerViewKt;

/**
 * Binding of layout/fragment_news_search: the results summary and the matching news items in rv,
 * bound once per view model.
 */
public class FragmentNewsSearchBinding extends ViewDataBinding {

    public final TextView resultsSummary;
    public final EmptyStateNewsFeedItemsRecyclerView rv;
    private NewsSearchFragmentVM vm;
    private NewsSearchFragmentVM boundVm;

    public FragmentNewsSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        resultsSummary = root.findViewById(R.id.resultsSummary);
        rv = root.findViewById(R.id.rv);
        root.setTag(null);
        setRootTag(root);
    }

    public NewsSearchFragmentVM getVm() {
        return vm;
    }

    public void setVm(NewsSearchFragmentVM vm) {
        this.vm = vm;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Forgets the bound view model so the current one is bound again on the next pass.
        boundVm = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return vm != boundVm;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId) {
            setVm((NewsSearchFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Marked bound before the owner check, so a pass without a lifecycle owner binds nothing
        // and leaves no pending work until setVm or invalidateAll is called.
        boundVm = vm;
        if (vm != null && getLifecycleOwner() != null) {
            // The summary text follows the LiveData for as long as the lifecycle owner is active.
            vm.getResultsSummary().observe(getLifecycleOwner(), resultsSummary::setText);
            EmptyStateNewsFeedItemsRecyclerViewKt.bindNewsItems(rv, vm.getFeature(), vm.getFeed(), null,
                    vm.getNewsItems(), getLifecycleOwner(), vm.getItemListener(), false);
        }
    }
}
