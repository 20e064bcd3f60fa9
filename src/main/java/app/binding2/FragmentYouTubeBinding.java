/*
 * Binds the YouTube fragment's layout by handing the tabs, the pager and the view model's feature,
 * listener and style to YouTubeFeedBindingsKt.setYouTubeFeeds, together with the fragment that
 * hosts the root view. The binding observes no fields, so a rebind happens only when a view model
 * is set or everything is invalidated. Pending work is tracked by comparing the current view model
 * with the one last bound, not with dirty flags.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM;

import app.BR;
import app.ui.binding.YouTubeFeedBindingsKt;

/** Binding of layout/fragment_you_tube: one page of videos per feed of the feature in pager, a tab each. */
public class FragmentYouTubeBinding extends ViewDataBinding {

    public final TabLayout tabs;
    public final ViewPager2 pager;
    protected YouTubeFragmentVM mViewModel;
    /**
     * The view model used by the last executeBindings; a reference that differs from mViewModel
     * means a rebind is pending.
     */
    private YouTubeFragmentVM boundViewModel;

    public FragmentYouTubeBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: no observable or live data is registered, which is why onFieldChange
        // never reports a change.
        super(bindingComponent, root, 0);
        tabs = root.findViewById(R.id.tabs);
        pager = root.findViewById(R.id.pager);
        // Clears the layout tag on the root before setRootTag attaches this binding to it.
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(YouTubeFragmentVM viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    public YouTubeFragmentVM getViewModel() {
        return mViewModel;
    }

    @Override
    public void invalidateAll() {
        // Forgetting the bound view model makes hasPendingBindings true again, but only while
        // mViewModel is non-null; with a null view model, null equals null and nothing is pending.
        boundViewModel = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Compares references, so setting the same view model instance again leaves nothing
        // pending.
        return mViewModel != boundViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YouTubeFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change inside the view model never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Recorded before the null check, so binding a null view model also counts as done.
        boundViewModel = mViewModel;
        if (mViewModel != null) {
            // FragmentManager.findFragment looks up the fragment that holds the root view and
            // throws IllegalStateException if there is none, so this binding must run only once
            // the view sits inside a fragment.
            YouTubeFeedBindingsKt.setYouTubeFeeds(pager, mViewModel.getFeature(), FragmentManager.findFragment(getRoot()),
                    mViewModel.getListener(), mViewModel.getStyle(), tabs);
        }
    }
}
