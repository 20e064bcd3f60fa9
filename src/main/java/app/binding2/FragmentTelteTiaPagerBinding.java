/*
 * Builds the video detail pager. setViewModel and setView each store their value and call
 * invalidateAll. Once both are set, executeBindings installs a new FragmentStateAdapter over the
 * view model's items and jumps to the start index. A plain dirty flag, not a check of the bound
 * object, decides whether bindings are pending.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.youtube.YouTubeItem;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.TelteTiaPagerFragmentVM;

import java.util.Collections;
import java.util.List;

import app.BR;
import app.teltetia.TelteTiaFragment;

/**
 * Binding of layout/fragment_you_tube_detail_pager: one video detail page per item of the view
 * model's feed in pgrTelteTia, opened at its start index; bound once the view model and the fragment
 * that owns the pages are both set.
 */
public class FragmentTelteTiaPagerBinding extends ViewDataBinding {

    public final ViewPager2 pgrTelteTia;
    private TelteTiaPagerFragmentVM vm;
    /**
     * Hosts the pages; FragmentStateAdapter uses this fragment's child fragment manager and
     * lifecycle.
     */
    private Fragment view;
    /**
     * Starts true so the first executePendingBindings runs even before either setter is called.
     */
    private boolean dirty = true;

    public FragmentTelteTiaPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        pgrTelteTia = root.findViewById(R.id.pgrTelteTia);
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(TelteTiaPagerFragmentVM vm) {
        this.vm = vm;
        invalidateAll();
    }

    public void setView(Fragment view) {
        this.view = view;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TelteTiaPagerFragmentVM) variable);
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
        // Cleared before the null check: while the view model or fragment is missing, nothing is
        // bound until the other setter calls invalidateAll.
        dirty = false;
        if (vm == null || view == null) return;
        final TelteTiaPagerFragmentVM model = vm;
        // The list is captured now, and a null list gives zero pages. A different list returned
        // later by getItems is not seen until the next rebind.
        final List<YouTubeItem> items = model.getItems() != null ? model.getItems() : Collections.<YouTubeItem>emptyList();
        pgrTelteTia.setAdapter(new FragmentStateAdapter(view) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the feature id and the feed id, each null when missing, and its
                // own item's id.
                return TelteTiaFragment.Companion.newInstance(
                        model.getFeature() != null ? model.getFeature().getId() : null,
                        model.getFeed() != null ? model.getFeed().getId() : null,
                        items.get(position).getId());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Jumps without animation; with five items and a start index of 3, the fourth page opens.
        if (model.getStartIndex() != null) pgrTelteTia.setCurrentItem(model.getStartIndex(), false);
    }
}
