/*
 * Includes the common toolbar layout into the feature screen's root and forwards lifecycle,
 * pending checks and bind passes to that child binding. A single dirty bit tracks this binding; it
 * has no variables or observed fields of its own, so all bound data reaches the toolbar through
 * setToolbar. Subclasses call setToolbar from their view model setters.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;

/**
 * Base of the feature screens' bindings (news, on-demand, schedule, YouTube): their layouts hold
 * the toolbar (toolbar_common_actions, bound at index 1: title and Cast button) over the fragment
 * container. The screen's binding hands the toolbar its view model.
 */
public abstract class FeatureActivityBinding extends ViewDataBinding {

    public final ToolbarCommonActionsBinding toolbarActions;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the single bit
     * 0x1.
     */
    private long dirtyFlags = -1L;

    protected FeatureActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sized for two bindings: index 0 is the root, and the include at index 0 puts
        // toolbar_common_actions into slot 1.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(2);
        includes.setIncludes(0, new String[]{"toolbar_common_actions"}, new int[]{1}, new int[]{R.layout.toolbar_common_actions});
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, null);
        this.toolbarActions = (ToolbarCommonActionsBinding) bindings[1];
        // Registers the toolbar as a child of this binding, so it is handled as part of this
        // binding.
        setContainedBinding(this.toolbarActions);
        // Clears the tag mapBindings left on the root before setRootTag marks the root as
        // belonging to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected void setToolbar(ToolbarViewVM toolbar) {
        toolbarActions.setVm(toolbar);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar has its own lifecycle owner, so it must be given this one too or
        // its LiveData would not be observed.
        toolbarActions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while this binding's bit is set or the toolbar still has work, so a toolbar
            // change alone keeps the screen pending.
            return dirtyFlags != 0L || toolbarActions.hasPendingBindings();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables of its own; the toolbar's view model arrives only through setToolbar.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the bit before running the toolbar's bindings, so an invalidation during the
            // toolbar pass is not lost.
            dirtyFlags = 0L;
        }
        executeBindingsOn(toolbarActions);
    }
}
