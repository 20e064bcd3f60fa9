/*
 * Binds one optional text to a title view inside a container. setText stores the text and marks
 * flag 0x1, and executeBindings hands the text to setTextOrHide. Nothing is observed, so the only
 * inputs are setText, setVariable and invalidateAll (flag 0x2).
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import app.BR;
import textbinding.TextUtilsKt;

public class TitleTextBindingImpl extends TitleTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no included layouts and no id-only views, mapBindings collects just the root
        // container at index 0 and the title view at index 1, hence the count of 2.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout container;
    private final AimTextView titleView;

    // state
    private long dirtyFlags = -1L;

    public TitleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TitleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (AimTextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full pass; the mask 0x3 in executeBindings covers it together with the
            // text bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.text belongs to this layout; any other id returns false and is left unset.
        if (BR.text == variableId) {
            setText((String) variable);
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
            // Flags are copied and cleared under the lock, so a setText arriving during the pass
            // sets a fresh bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String text = this.text;
        // Example: setText("x") sets 0x1; 0x1 & 0x3 is nonzero, so the stored text is pushed to
        // titleView. The first pass after construction takes the same path through bit 0x2.
        if ((dirtyFlags & 0x3L) != 0L) {
            TextUtilsKt.setTextOrHide(titleView, text);
        }
    }
}
