/*
 * Shows the areas view model's list in the RecyclerView. setViewModel marks bit 0x1 and asks for a
 * rebind, invalidateAll marks bit 0x2, and executeBindings takes the bits under the lock and calls
 * bindAreas with the view model's areas and area listener when either bit is set. Nothing is
 * observed, so the areas are read only on each pass.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM;

import app.BR;
import app.ui.binding.AreasBindingsKt;

/** Binding of layout/fragment_areas: the view model's areas as a list, taps going to its area listener. */
public class FragmentAreasBinding extends ViewDataBinding {

    public final RecyclerView areasList;

    protected AreasFragmentVM viewModel;

    // 0x1 the view model, 0x2 full rebind
    private long dirtyFlags = -1L;

    public FragmentAreasBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings finds two views: index 0 is the root and index 1 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentAreasBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.areasList = (RecyclerView) bindings[1];
        this.areasList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(AreasFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Or'ed into the flags so a full rebind still pending is kept.
            dirtyFlags |= 0x1L;
        }
        // Tells property listeners that the view model variable changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of or-ing, so a pending 0x1 is absorbed into the full
            // rebind bit.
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
        // Only the view model id is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((AreasFragmentVM) variable);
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
            // The flags are taken and cleared under the lock, so a setViewModel during the pass
            // marks a fresh bit for the next one.
            this.dirtyFlags = 0L;
        }
        AreasFragmentVM viewModel = this.viewModel;
        // 0x3 covers both bits: after setViewModel the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // list is bound; with a null view model the list keeps its earlier content.
        if ((dirtyFlags & 0x3L) != 0L && viewModel != null) {
            AreasBindingsKt.bindAreas(areasList, viewModel.getAreas(), viewModel.getAreaListener());
        }
    }
}
