/*
 * Binds one search feature's row once both a lifecycle owner and a SearchVM are set. Each setter
 * requests a rebind, and executeBindings moves the LiveData observers from the previously bound
 * view model to the current one. boundVm records which view model the views last reflect, so
 * hasPendingBindings is true while it differs from viewModel, and invalidateAll forces a pass by
 * forgetting it. The row's visibility and the show-more button follow the view model's live data,
 * and setupLayout prepares the list.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.adapter.search.SearchItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM;

import app.BR;
import app.diff.SearchRecyclerSetupKt;
import app.search.SearchRepo;

/**
 * Base of the bindings of layout/search_theme_one, _two and _three: one search feature's row, its title, its
 * results (shown while it has any) and "show more" (while the VM has more than the row shows).
 */
public abstract class SearchThemeBinding extends ViewDataBinding {

    public final TextView title;
    public final SearchItemRecyclerView recyclerView;
    public final TextView showMore;
    private LifecycleOwner owner;
    private SearchVM viewModel;
    /**
     * The view model the last executeBindings used; it is null before the first pass and after
     * invalidateAll.
     */
    private SearchVM boundVm;

    protected SearchThemeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        title = root.findViewById(R.id.title);
        recyclerView = root.findViewById(R.id.recyclerView);
        showMore = root.findViewById(R.id.showMore);
        root.setTag(null);
        setRootTag(root);
    }

    public void setOwner(LifecycleOwner owner) {
        this.owner = owner;
        requestRebind();
    }

    public void setViewModel(SearchVM viewModel) {
        this.viewModel = viewModel;
        requestRebind();
    }

    public SearchVM getViewModel() {
        return viewModel;
    }

    @Override
    public void invalidateAll() {
        boundVm = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return viewModel != boundVm;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SearchVM) variable);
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
        // Removes the observers the previous pass added, so a row reused for another feature is
        // driven only by its current view model.
        if (boundVm != null && owner != null) {
            boundVm.getHasItems().removeObservers(owner);
            boundVm.getMoreVisible().removeObservers(owner);
        }
        boundVm = viewModel;
        // boundVm is recorded before this check, so a pass with no owner or no view model still
        // counts as done for hasPendingBindings.
        if (viewModel == null || owner == null) return;
        SearchVM vm = viewModel;
        SearchRepo.SearchFeature feature = vm.getFeature();
        title.setText(feature == null ? null : feature.getTitle());
        vm.getHasItems().observe(owner, has -> getRoot().setVisibility(Boolean.TRUE.equals(has) ? View.VISIBLE : View.GONE));
        vm.getMoreVisible().observe(owner, more -> showMore.setVisibility(Boolean.TRUE.equals(more) ? View.VISIBLE : View.GONE));
        showMore.setOnClickListener(v -> vm.refreshFeatureSelection());
        SearchRecyclerSetupKt.setupLayout(recyclerView, feature, vm.getLayout(), owner, vm);
    }
}
