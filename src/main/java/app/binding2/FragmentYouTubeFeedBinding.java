/*
 * Binds a single YouTube feed page by passing the recycler view, the view model's feature, feed,
 * items and item listener, and the binding's lifecycle owner to YouTubeItemsBindingsKt.setYTItems.
 * As in the fragment binding, nothing is observed: a rebind is pending only while the current view
 * model differs by reference from the one last bound.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM;

import app.BR;
import app.ui.binding.YouTubeItemsBindingsKt;

/** Binding of layout/fragment_you_tube_feed: the feed's videos in rv inside feedLayout, bound once per view model. */
public class FragmentYouTubeFeedBinding extends ViewDataBinding {

    public final View feedLayout;
    public final EmptyStateYTItemRecyclerView rv;
    private YouTubeFeedFragmentVM vm;
    /**
     * The view model passed to the last executeBindings; invalidateAll resets it to null to force
     * a rebind.
     */
    private YouTubeFeedFragmentVM boundVm;

    public FragmentYouTubeFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // feedLayout is the root view itself and is not looked up by id.
        feedLayout = root;
        rv = root.findViewById(R.id.rv);
        root.setTag(null);
        setRootTag(root);
    }

    public YouTubeFeedFragmentVM getViewModel() {
        return vm;
    }

    public void setViewModel(YouTubeFeedFragmentVM vm) {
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
        // A reference comparison: setting the same instance again schedules a rebind, yet this
        // still reports nothing pending.
        return vm != boundVm;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YouTubeFeedFragmentVM) variable);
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
        // Set before the null check, so a null view model leaves the binding settled while the
        // views keep their old content.
        boundVm = vm;
        if (vm != null) {
            // The lifecycle owner is read at bind time, so it has to be set before the first bind
            // for the list to observe its items with it.
            YouTubeItemsBindingsKt.setYTItems(rv, vm.getFeature(), vm.getFeed(), vm.getItems(), null,
                    getLifecycleOwner(), vm.getItemListener(), false);
        }
    }
}
