package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.view.DrawerVM;

import app.BR;

/**
 * Binding of layout/home_drawer_layout_content, included in the home navigation view. It holds the
 * drawer's view model (vm or viewModel) and owner (owner or lifecycleOwnerField); the menu views come
 * with the drawer screen.
 */
public class HomeDrawerLayoutContentBinding extends RootOnlyBinding {

    protected DrawerVM vm;
    protected LifecycleOwner owner;

    public HomeDrawerLayoutContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setVm(DrawerVM vm) {
        this.vm = vm;
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    public void setViewModel(DrawerVM viewModel) {
        setVm(viewModel);
    }

    public DrawerVM getVm() {
        return vm;
    }

    public void setOwner(LifecycleOwner owner) {
        this.owner = owner;
        notifyPropertyChanged(BR.lifecycleOwner);
        requestRebind();
    }

    public void setLifecycleOwnerField(LifecycleOwner owner) {
        setOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId || BR.viewModel == variableId) {
            setVm((DrawerVM) variable);
            return true;
        }
        if (BR.lifecycleOwner == variableId) {
            setOwner((LifecycleOwner) variable);
            return true;
        }
        return false;
    }
}
