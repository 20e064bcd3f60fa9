/*
 * Shows a track belt item: bind passes the track's image, title and artist to show, and a tap
 * sends a SHARE action with that track to the item's view model.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM;

/** Binding of layout/home_content_belt_track_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioTrackItemViewThemeOneBinding extends BeltItemBinding<VeltaRioTrackItemVM> {

    public HomeVeltaRioTrackItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioTrackItemVM vm) {
        com.renvolia.templateapp.core.tracks.TrackType track = vm.getTrackVM().getTrack();
        // With no track every value is null; the second argument to show is null in all cases.
        show(track != null ? track.getImageUrl() : null, null, track != null ? track.getTitle() : null, track != null ? track.getArtist() : null);
    }

    @Override
    protected void onClick(VeltaRioTrackItemVM vm) {
        // The track is read again at tap time, so a row without a track ignores taps.
        if (vm.getTrackVM().getTrack() != null) vm.onTrackAction(app.ui.binding.ItemAction.SHARE, vm.getTrackVM().getTrack());
    }
}
