/*
 * Binds the feed's news items into rv: setVm stores the view model and requests a rebind, and
 * executeBindings marks it bound and passes its feature, feed, items, the lifecycle owner and its
 * item listener to bindNewsItems. hasPendingBindings compares the current and bound view models by
 * reference, so invalidateAll forces a pass by forgetting the bound one.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

import app.BR;
import app.ui.binding.EmptyStateNewsFeedItemsRecyclerViewKt;

/** Binding of layout/fragment_news_feed: the feed's news items in rv, bound once per view model. */
public class FragmentNewsFeedBinding extends ViewDataBinding {

    public final EmptyStateNewsFeedItemsRecyclerView rv;
    private NewsFeedFragmentVM vm;
    private NewsFeedFragmentVM boundVm;

    public FragmentNewsFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Found by id, so rv is null if the layout lacks R.id.rv.
        rv = root.findViewById(R.id.rv);
        root.setTag(null);
        setRootTag(root);
    }

    public NewsFeedFragmentVM getVm() {
        return vm;
    }

    public void setVm(NewsFeedFragmentVM vm) {
        this.vm = vm;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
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
            setVm((NewsFeedFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed; only setVm or invalidateAll lead to a new pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Recorded before the null check, so clearing the view model leaves nothing pending.
        boundVm = vm;
        if (vm != null) {
            EmptyStateNewsFeedItemsRecyclerViewKt.bindNewsItems(rv, vm.getFeature(), vm.getFeed(), null,
                    vm.getNewsItems(), getLifecycleOwner(), vm.getItemListener(), false);
        }
    }
}
