/*
 * Binds a track row on RootOnlyBinding's dirty-flag pass. setVm stores the view model and calls
 * invalidateAll. The overridden executeBindings clears the flag through super and then writes the
 * title, the artist and the favourite toggle. findViewById can return null for the favourite
 * button, so each use of it is null-checked.
 */
package app.binding2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.tracks.TrackType;
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM;

/** Base of the track row bindings (layout/track_item_view_theme_*): image, title and artist of the row's track. */
public abstract class TrackItemBinding extends RootOnlyBinding {

    public final ImageView image;
    private final TextView title;
    private final TextView artist;
    private final CompoundButton favourite;
    private TrackItemVM vm;

    protected TrackItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        artist = root.findViewById(R.id.artist);
        favourite = root.findViewById(R.id.favourite);
        if (favourite != null) favourite.setOnClickListener(v -> {
            if (vm == null) return;
            // Toggles, then re-reads trackSaved, so the checked state shows what the view model
            // holds rather than only what the click flipped.
            vm.toggleFavourite();
            ((CompoundButton) v).setChecked(Boolean.TRUE.equals(vm.getTrackSaved().getValue()));
        });
    }

    public TrackItemVM getVm() {
        return vm;
    }

    public void setVm(TrackItemVM vm) {
        this.vm = vm;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // super clears the dirty flag first, so hasPendingBindings turns false even when the early
        // return below is taken.
        super.executeBindings();
        if (title == null) return; // not yet mapped (rebind requested from the base constructor)
        TrackType track = vm != null ? vm.getTrack() : null;
        title.setText(track != null ? track.getTitle() : null);
        artist.setText(track != null ? track.getArtist() : null);
        if (favourite != null) {
            favourite.setVisibility(vm != null && vm.isFavourite() ? View.VISIBLE : View.GONE);
            favourite.setChecked(vm != null && Boolean.TRUE.equals(vm.getTrackSaved().getValue()));
        }
    }
}
