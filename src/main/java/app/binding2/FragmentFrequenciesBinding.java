package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_frequencies; binds its root only until its screen's views are bound. */
public class FragmentFrequenciesBinding extends RootOnlyBinding {

    public FragmentFrequenciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    private com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM viewModel;
    private androidx.fragment.app.FragmentManager fragmentManager;

    public void bind(com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM viewModel) {
        this.viewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM getViewModel() {
        return viewModel;
    }

    public void setFragmentManager(androidx.fragment.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
