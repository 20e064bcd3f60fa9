/*
 * Binds the toolbar title with a dirty-flag cycle. Setters and field changes set bits under the
 * object's lock, requestRebind schedules a pass, and executeBindings takes and clears the bits in
 * one step before reading the view model. The title LiveData is registered as local field 0, so
 * its changes reach onFieldChange and mark the title dirty. Registering again on each pass moves
 * the observation when the view model changes. The Cast button is only exposed; nothing here binds
 * it.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;

import app.BR;

/**
 * Binding of layout/toolbar_common_actions, included in the home toolbar. It holds the toolbar's view
 * model (set as vm or viewModel) and shows its title (live data slot 0) in titleView, and the Cast
 * button (mediaRouterButton).
 */
public class ToolbarCommonActionsBinding extends ViewDataBinding {

    private final LinearLayout container;
    public final TextView titleView;
    public final ThemeableMediaRouteButton mediaRouterButton;

    protected ToolbarViewVM vm;

    // 0x1 the title changed, 0x2 the view model, 0x4 full rebind
    private long dirtyFlags = -1L;

    public ToolbarCommonActionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the three tagged views into an array before the private constructor
        // runs, so the final fields can be assigned from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ToolbarCommonActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.mediaRouterButton = (ThemeableMediaRouteButton) bindings[2];
        this.mediaRouterButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setVm(ToolbarViewVM vm) {
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    public void setViewModel(ToolbarViewVM viewModel) {
        setVm(viewModel);
    }

    public ToolbarViewVM getVm() {
        return vm;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        if (BR.vm == variableId || BR.viewModel == variableId) {
            setVm((ToolbarViewVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) of the title LiveData counts; returning true tells
        // the base class a rebind is needed.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked block means a change arriving during the pass
            // sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ToolbarViewVM vm = this.vm;
        // 0x7 covers all three bits, so a title change, a new view model or a full rebind each
        // refresh the text; for example, 0x2 after setVm gives 0x2 & 0x7 = 0x2, which is non-zero.
        if ((dirtyFlags & 0x7L) != 0L) {
            LiveData<String> title = vm != null ? vm.getTitle() : null;
            updateLiveDataRegistration(0, title);
            titleView.setText(title != null ? title.getValue() : null);
        }
    }
}
