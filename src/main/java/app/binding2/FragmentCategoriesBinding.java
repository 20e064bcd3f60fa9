package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_categories; binds its root only until its screen's views are bound. */
public class FragmentCategoriesBinding extends RootOnlyBinding {

    public FragmentCategoriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM mVM;

    public void setVM(com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM vm) {
        mVM = vm;
    }

    public com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM getVM() {
        return mVM;
    }

    public void setViewLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        setLifecycleOwner(owner);
    }
}
