/*
 * Binds a single video detail page. setViewModel stores the view model and requests a rebind, and
 * executeBindings writes the title and date and sets up the player for each new view model.
 * boundVm tracks the last bound view model, so hasPendingBindings is true only after a different
 * one is set or after invalidateAll clears it.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import com.renvolia.framework.youtube.AIMYouTubePlayerView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.youtube.teltetia.TelteTiaFragmentVM;

import app.BR;
import youtubeplayer.PlayerBindings;

/**
 * Binding of layout/fragment_you_tube_detail: the video's player (set up with the view model's
 * config, the view model taking its controller), title and date, bound once per view model.
 */
public class FragmentTelteTiaBinding extends ViewDataBinding {

    public final AIMYouTubePlayerView youTubePlayerView;
    public final TextView ytTitle;
    public final TextView ytDate;
    private TelteTiaFragmentVM vm;
    private TelteTiaFragmentVM boundVm;
    /**
     * Only stored and returned here; setting it does not request a rebind.
     */
    private FragmentManager fragmentManager;

    public FragmentTelteTiaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        youTubePlayerView = root.findViewById(R.id.youTubePlayerView);
        ytTitle = root.findViewById(R.id.ytTitle);
        ytDate = root.findViewById(R.id.ytDate);
        root.setTag(null);
        setRootTag(root);
    }

    public TelteTiaFragmentVM getViewModel() {
        return vm;
    }

    public void setViewModel(TelteTiaFragmentVM vm) {
        this.vm = vm;
        requestRebind();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void invalidateAll() {
        // Forgetting the bound view model makes the next executeBindings set everything up again,
        // the player included.
        boundVm = null;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return vm != boundVm;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TelteTiaFragmentVM) variable);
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
        // Recorded before the null check, so a null view model also counts as bound.
        boundVm = vm;
        if (vm != null) {
            ytTitle.setText(vm.getTitle());
            ytDate.setText(vm.getFormattedDate());
            // bindPlayer runs again on every rebind, including one after invalidateAll for the
            // same view model.
            PlayerBindings.bindPlayer(youTubePlayerView, vm.getPlayerConfig(), vm);
        }
    }
}
