package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the on-demand screens' bindings: one view model, the layout's views (the root and the
 * views tagged binding_N), and a rebind whenever the view model or a watched live data changes.
 */
public abstract class OdBinding<VM> extends ViewDataBinding {

    protected final Object[] views;
    protected VM bound;
    private boolean dirty;

    protected OdBinding(DataBindingComponent bindingComponent, View root, int viewCount, int liveDataCount) {
        this(bindingComponent, root, viewCount, liveDataCount, null);
    }

    /** The same, for a layout that includes others: their bindings take their places in views. */
    protected OdBinding(DataBindingComponent bindingComponent, View root, int viewCount, int liveDataCount, IncludedLayouts includes) {
        super(bindingComponent, root, liveDataCount);
        views = mapBindings(bindingComponent, root, viewCount, includes, null);
        for (Object view : views) {
            if (view instanceof View) ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    protected void setBound(VM vm) {
        this.bound = vm;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (bound != null) {
            bind(bound);
        }
    }

    /** Shows the view when the value is true, else leaves it out. */
    protected static void shown(View view, Boolean value) {
        view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
    }

    /** Puts the view model's values on the views. */
    protected abstract void bind(VM vm);
}
