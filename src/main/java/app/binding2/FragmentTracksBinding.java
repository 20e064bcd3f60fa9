package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.TrackItemsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM;

import app.BR;
import app.ui.binding.TrackItemsRecyclerViewKt;

/**
 * Binding of layout/fragment_tracks: its list gets the view model's tracks (bindTracks), with the
 * view model's carousel listener for row actions and disposal.
 */
public class FragmentTracksBinding extends RootOnlyBinding {

    public final TrackItemsRecyclerView rv;
    private TracksFragmentVM viewModel;
    private TracksFragmentVM boundViewModel;

    public FragmentTracksBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rv = root.findViewById(R.id.rv);
    }

    public TracksFragmentVM getViewModel() {
        return viewModel;
    }

    public void setViewModel(TracksFragmentVM viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TracksFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // The list is bound once per view model and lifecycle owner: bindTracks makes its adapter.
        if (rv == null || viewModel == null || getLifecycleOwner() == null || boundViewModel == viewModel) return;
        boundViewModel = viewModel;
        TrackItemsRecyclerViewKt.bindTracks(rv, viewModel.getFeature(), viewModel.getNowPlaying(), getLifecycleOwner(),
                viewModel.getListener(), true);
    }
}
