/*
 * Keeps the saved tracks list and its empty state in step with the favourites: bind registers the
 * favourites LiveData, builds the TrackAdapter the first time a feature and a lifecycle owner are
 * available, and on later passes only feeds it the current tracks. Track callbacks are routed to
 * the view model's listener, and the adapter is released through a Disposable added to that
 * listener.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM;

import java.util.Collections;
import java.util.List;

import app.BR;
import app.disposable.Disposable;
import favourites.FavouriteEntry;
import tracks.TrackAdapter;
import veltario.model.BeltAction;
import veltario.model.BeltItem;

/**
 * Binding of layout/fragment_favourite_tracks: the saved tracks as track rows (TrackAdapter), kept
 * up to date with the favourites; the empty state while there are none.
 */
public class FragmentFavouriteTracksBinding extends OdBinding<FavouriteTracksFragmentVM> {

    /**
     * Created once in bind and reused; null until a feature and a lifecycle owner exist.
     */
    private TrackAdapter adapter;

    public FragmentFavouriteTracksBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 1);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setBound((FavouriteTracksFragmentVM) variable);
        return true;
    }

    @Override
    protected void bind(FavouriteTracksFragmentVM vm) {
        LiveData<List<FavouriteEntry>> data = vm.getTracks() == null ? null : vm.getTracks().getData();
        // Registered under local id 0 so changes to the favourites reach the binding; a null data
        // unregisters that id.
        updateLiveDataRegistration(0, data);
        // A missing LiveData or a null value counts as no tracks, so the empty state shows.
        List<FavouriteEntry> tracks = data == null || data.getValue() == null ? Collections.emptyList() : data.getValue();
        RecyclerView list = (RecyclerView) views[1];
        if (adapter == null && vm.getFeature() != null && getLifecycleOwner() != null) {
            Startup.Station.Feature feature = vm.getFeature();
            adapter = new TrackAdapter(list.getContext(), getLifecycleOwner(),
                    feature.getLayout() == null ? Startup.LayoutType.THEME_ONE : feature.getLayout(),
                    vm.getStrings(), tracks, feature, new TrackAdapter.Callback() {
                        @Override
                        public void onTrackInfo(TrackType track) {
                            vm.getListener().onShareTrack(track);
                        }

                        @Override
                        public void showOptionsMenu(BeltItem menuItem, List<BeltAction> actions) {
                            vm.getListener().onMetadata(menuItem, actions);
                        }
                    });
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(adapter);
            // The adapter is captured in a local so the disposable releases exactly this instance.
            TrackAdapter created = adapter;
            vm.getListener().addDisposable(new Disposable() {
                @Override
                public void dispose() {
                    created.release();
                }
            });
        } else if (adapter != null) {
            // Later passes reuse the adapter and only swap in the current tracks.
            adapter.updateTracks(tracks);
        }
        // Visible only for an empty list; this runs on every pass, even before the adapter exists.
        getRoot().findViewById(R.id.favouritesEmpty).setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
