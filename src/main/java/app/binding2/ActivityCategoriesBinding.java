package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_categories; binds its root only until its screen's views are bound. */
public class ActivityCategoriesBinding extends RootOnlyBinding {

    public ActivityCategoriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM mViewModel;

    public void setViewModel(com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM getViewModel() {
        return mViewModel;
    }
}
