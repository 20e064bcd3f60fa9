package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_home2; binds its root only until its screen's views are bound. */
public class FragmentHome2Binding extends RootOnlyBinding {

    public FragmentHome2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM mViewModel;

    public void setViewModel(com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM getViewModel() {
        return mViewModel;
    }
}
