/*
 * Binds the pager when a binding pass runs: setVariable stores either the fragment or the view
 * model and requests a rebind, and executeBindings records the view model as bound and hands its
 * feature, feed, items, start index, the fragment and its dispose listener to
 * NewsPagerBinderKt.setNewsItems. Pending work is judged by comparing the current view model with
 * the last bound one by reference.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM;

import app.BR;
import app.ui.binding.NewsPagerBinderKt;

/** Binding of layout/fragment_news_detail_pager: the feed's articles in pager, bound once per view model. */
public class FragmentNewsDetailPagerBinding extends ViewDataBinding {

    public final ViewPager2 pager;
    private Fragment fragment;
    private NewsDetailPagerFragmentVM viewModel;
    private NewsDetailPagerFragmentVM boundViewModel;

    public FragmentNewsDetailPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        pager = root.findViewById(R.id.pager);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        // Clearing the record makes a non-null view model count as pending again, even if it is
        // unchanged.
        boundViewModel = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return viewModel != boundViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            // The fragment is read only when bindings run, so it takes effect in the next pass.
            fragment = (Fragment) variable;
        } else if (BR.viewModel == variableId) {
            viewModel = (NewsDetailPagerFragmentVM) variable;
        } else {
            return false;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Recorded first, so a null view model also clears the pending state.
        boundViewModel = viewModel;
        if (viewModel != null) {
            NewsPagerBinderKt.setNewsItems(pager, viewModel.getFeature(), viewModel.getFeed(), viewModel.getNewsItems(),
                    viewModel.getStartIndex(), fragment, viewModel.getDisposeListener());
        }
    }
}
