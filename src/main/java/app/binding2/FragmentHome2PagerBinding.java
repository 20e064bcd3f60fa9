/*
 * Holds the pager page's view model and listener for callers to read back; both setters only store
 * the value and request no rebind, and nothing in this class reads either value while binding, so
 * assigning them changes no view here.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_home2_pager; binds its root only until its screen's views are bound. */
public class FragmentHome2PagerBinding extends RootOnlyBinding {

    public FragmentHome2PagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM mViewModel;
    protected app.home2pager.Home2PagerFragment mListener;

    public void setViewModel(com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM getViewModel() {
        return mViewModel;
    }

    public void setListener(app.home2pager.Home2PagerFragment listener) {
        mListener = listener;
    }

    public app.home2pager.Home2PagerFragment getListener() {
        return mListener;
    }
}
