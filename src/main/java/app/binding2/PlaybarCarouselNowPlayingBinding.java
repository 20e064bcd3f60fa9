/*
 * Shows the now-playing carousel entry: bind takes the image and error-image urls from the item's
 * player service and the title and subtitle from the view model; a tap goes to the play bar's
 * onItemClicked.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.playbar.PlayBarItemVM;

import player.PlayerService;

/** Binding of layout/playbar_carousel_now_playing, a carousel entry: the service's art, title and subtitle; a tap shows its options. */
public class PlaybarCarouselNowPlayingBinding extends BeltItemBinding<PlayBarItemVM> {

    public PlaybarCarouselNowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(PlayBarItemVM vm) {
        // Without an item or service both urls are null, but the title and subtitle still show.
        PlayerService service = vm.getPlayBarItem() != null ? vm.getPlayBarItem().getService() : null;
        show(service != null ? service.getImageUrl() : null, service != null ? service.getImageErrorUrl() : null, vm.getTitle(), vm.getSubtitle());
    }

    @Override
    protected void onClick(PlayBarItemVM vm) {
        // With no play bar set the tap does nothing.
        if (vm.getPlayBar() != null) vm.getPlayBar().onItemClicked(vm);
    }
}
