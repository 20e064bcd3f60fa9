package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;

import app.BR;

/**
 * Binding of layout/toolbar_common_actions, included in the home toolbar. It holds the toolbar's view
 * model (set as vm or viewModel); the action views come with the toolbar screen.
 */
public class ToolbarCommonActionsBinding extends RootOnlyBinding {

    protected ToolbarViewVM vm;

    public ToolbarCommonActionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setVm(ToolbarViewVM vm) {
        this.vm = vm;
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId || BR.viewModel == variableId) {
            setVm((ToolbarViewVM) variable);
            return true;
        }
        return false;
    }
}
