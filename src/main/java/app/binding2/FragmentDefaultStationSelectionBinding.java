/*
 * Binds the view model's stations to stationsRecycler through dirty flags: setViewModel and
 * invalidateAll set bits and request a rebind, and executeBindings takes and clears the bits under
 * the lock, then calls StationsRecyclerBinderKt.bind when either bit was set and a view model
 * exists. The binding observes no fields, so only those two calls lead to a rebind.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.view.view.StationsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM;

import app.BR;
import app.ui.binding.StationsRecyclerBinderKt;

/**
 * Binding of layout/fragment_default_station_selection: the view model's stations in a grid, taps
 * going to its listener.
 */
public class FragmentDefaultStationSelectionBinding extends ViewDataBinding {

    public final StationsRecyclerView stationsRecycler;

    protected DefaultStationSelectionFragmentVM viewModel;

    // 0x1 the view model, 0x2 full rebind
    private long dirtyFlags = -1L;

    public FragmentDefaultStationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns two slots: the root at index 0 and the stations recycler at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentDefaultStationSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.stationsRecycler = (StationsRecyclerView) bindings[1];
        this.stationsRecycler.setTag(null);
        setRootTag(root);
        // This replaces the initial -1 with 0x2, so the first pass binds everything.
        invalidateAll();
    }

    public void setViewModel(DefaultStationSelectionFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps any pending full rebind; for example 0x2 becomes 0x3.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DefaultStationSelectionFragmentVM) variable);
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared inside the lock, so a setter running during binding
            // marks a fresh pass instead of being lost.
            this.dirtyFlags = 0L;
        }
        DefaultStationSelectionFragmentVM viewModel = this.viewModel;
        // The mask 0x3 covers both bits, 0x1 from a new view model and 0x2 from invalidateAll;
        // with a null view model the flags are still consumed and nothing is bound.
        if ((dirtyFlags & 0x3L) != 0L && viewModel != null) {
            StationsRecyclerBinderKt.bind(stationsRecycler, viewModel.getStations(), getLifecycleOwner(),
                    viewModel.getListener(), false);
        }
    }
}
