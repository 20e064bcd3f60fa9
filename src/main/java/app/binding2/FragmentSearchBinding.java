/*
 * Binds the search screen by hand. setViewModel stores the view model and requests a rebind, and
 * executeBindings sets up the field, the list and three LiveData observers for each new view
 * model. boundVm records the last view model bound, so hasPendingBindings is true only after a
 * different one is set or after invalidateAll clears it. The empty state depends on the view
 * model's empty-query flag and on the shared SearchRepo searching flag.
 */
package app.binding2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.SearchRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.search.SearchFragmentVM;

import app.BR;
import app.search.SearchRepo;
import app.ui.binding.SearchRecyclerBindingsKt;

/**
 * Binding of layout/fragment_search: the search field (its hint the search feature's title, its text to the VM's
 * search listener), the empty state while the query is empty or matches nothing, and the list of search features,
 * bound once per view model.
 */
public class FragmentSearchBinding extends ViewDataBinding {

    public final SearchView searchView;
    public final TextView emptyState;
    public final SearchRecyclerView recyclerView;
    private SearchFragmentVM viewModel;
    private SearchFragmentVM boundVm;

    public FragmentSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing is registered through updateLiveDataRegistration, so
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        searchView = root.findViewById(R.id.searchView);
        emptyState = root.findViewById(R.id.emptyState);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Clears the tag the root got from the layout, then setRootTag stores this binding on the
        // root so it can be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    public SearchFragmentVM getViewModel() {
        return viewModel;
    }

    public void setViewModel(SearchFragmentVM viewModel) {
        this.viewModel = viewModel;
        requestRebind();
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
            setViewModel((SearchFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private void showEmptyState() {
        // The empty state shows unless the query is known to be non-empty and a search is running.
        // FALSE with TRUE shows the list, and any null value shows the empty state.
        boolean empty = !Boolean.FALSE.equals(viewModel.getEmptyQuery().getValue())
                || !Boolean.TRUE.equals(SearchRepo.INSTANCE.getSearching().getValue());
        emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void executeBindings() {
        // boundVm is set before the null checks. With no view model or owner nothing is bound, and
        // nothing counts as pending until setViewModel gets a different view model or
        // invalidateAll runs.
        boundVm = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        if (viewModel == null || owner == null) return;
        SearchFragmentVM vm = viewModel;
        String background = vm.getBackgroundColor();
        if (background != null) {
            try {
                getRoot().setBackgroundColor(Color.parseColor(background));
            } catch (IllegalArgumentException ignored) {
                // a colour the feed gives in another form leaves the theme's background
            }
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(vm.getSearchListener());
        // These observers follow the owner's lifecycle and are removed when it is destroyed.
        vm.getQueryText().observe(owner, searchView::setQueryHint);
        vm.getEmptyQuery().observe(owner, empty -> showEmptyState());
        SearchRepo.INSTANCE.getSearching().observe(owner, searching -> showEmptyState());
        SearchRecyclerBindingsKt.bindSearchFeatures(recyclerView, vm.getResults(), owner, vm.getItemListener());
    }
}
