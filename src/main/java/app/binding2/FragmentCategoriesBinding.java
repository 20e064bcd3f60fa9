/*
 * Shows the view model's topics in categoriesList once bindings run: setVM stores the view model
 * and invalidates, and executeBindings hands the topics, the lifecycle owner and the notification
 * listener to CategoriesBindingsKt.setCategories.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.view.view.CategoriesRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM;

import app.ui.binding.CategoriesBindingsKt;

/** Binding of layout/fragment_categories: the view model's topics in a list, toggles going to its listener. */
public class FragmentCategoriesBinding extends RootOnlyBinding {

    public final CategoriesRecyclerView categoriesList;

    public FragmentCategoriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Looked up by id rather than taken from mapped bindings, so it is null if the layout has
        // no view with that id.
        categoriesList = root.findViewById(com.renvolia.templateapp.R.id.categories_list);
    }

    protected com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM mVM;

    public void setVM(com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM vm) {
        mVM = vm;
        // executeBindings reads mVM, so the view model is stored before invalidating.
        invalidateAll();
    }

    public com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM getVM() {
        return mVM;
    }

    public void setViewLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        setLifecycleOwner(owner);
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        CategoriesFragmentVM vm = mVM;
        // With no view model yet, the pass binds nothing and the list keeps whatever it already
        // had.
        if (vm != null) {
            CategoriesBindingsKt.setCategories(categoriesList, vm.getTopics(), getLifecycleOwner(), vm.getNotificationListener());
        }
    }
}
