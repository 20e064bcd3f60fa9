/*
 * Binds the social feed once per view model. setVariable stores it and requests a rebind, and
 * executeBindings passes the feature, its items, the lifecycle owner and the listener to
 * bindSocialItems. boundViewModel remembers the last view model bound, so hasPendingBindings is
 * true only after a change or after invalidateAll.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM;

import app.BR;
import app.ui.binding.SocialItemBinderKt;

/** Binding of layout/fragment_social: the social feed's items in rv, bound once per view model. */
public class FragmentSocialBinding extends ViewDataBinding {

    public final EmptyStateSocialItemRecyclerView rv;
    private SocialFragmentVM viewModel;
    private SocialFragmentVM boundViewModel;

    public FragmentSocialBinding(DataBindingComponent bindingComponent, View root) {
        // No local fields are observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        rv = root.findViewById(R.id.rv);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        boundViewModel = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return viewModel != boundViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            viewModel = (SocialFragmentVM) variable;
            requestRebind();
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
        // Set before the null check, so a null view model also counts as bound and clears the
        // pending state.
        boundViewModel = viewModel;
        if (viewModel != null) {
            SocialItemBinderKt.bindSocialItems(rv, viewModel.getFeature(), viewModel.getItems(), null,
                    getLifecycleOwner(), viewModel.getListener(), false);
        }
    }
}
