/*
 * Binds Home2's now-playing hero. bind registers ten live values, among them the player card and
 * that card's playing flag, and pushes them into the headline, art, favourite, details button and
 * play button. The play button's action comes from the caller through setVm. Favourite, more info
 * and more go to the bound model.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM;

import adapters.PlayButtonAdapters;
import app.player.ui.PlayerViewModel;

import images.ImageBindings;

/**
 * Binding of layout/home_two_hero_now_playing, Home2's now-playing hero: the art (binding_1), the
 * headline (2) and area (3), play/pause of what plays (4), favourite (5), more info (6) and more
 * (7). Live data slots: 0 headline, 1 image, 2 fallback image, 3 icon, 4 shown, 5 favourite shown,
 * 6 favourite, 7 details shown, 8 player, 9 playing.
 */
public class HomeTwoHeroNowPlayingBinding extends OdBinding<HomeTwoNowPlayingVM> {

    public final ImageView image;
    public final TextView headline;
    public final TextView area;
    public final AIMPlayAndProgressButton playButton;
    public final TextView favourite;
    /**
     * This is the handler passed to setVm. The play button's listener reads it at tap time, so a
     * later setVm swaps the action without touching the view, and a null handler makes taps do
     * nothing.
     */
    private View.OnClickListener onPlay;

    public HomeTwoHeroNowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8, 10);
        image = (ImageView) views[1];
        headline = (TextView) views[2];
        area = (TextView) views[3];
        playButton = (AIMPlayAndProgressButton) views[4];
        favourite = (TextView) views[5];
        playButton.setOnClickListener(v -> {
            if (onPlay != null) onPlay.onClick(v);
        });
        favourite.setOnClickListener(v -> {
            if (bound != null) bound.toggleFavourite();
        });
        ((View) views[6]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreInfoClicked();
        });
        ((View) views[7]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreClicked();
        });
    }

    /** The view model, and what the play button does: play what is on, or pause it. */
    public void setVm(HomeTwoNowPlayingVM vm, View.OnClickListener onPlay) {
        // It is assigned before setBound, so the handler is in place along with the new model.
        this.onPlay = onPlay;
        setBound(vm);
    }

    @Override
    protected void bind(HomeTwoNowPlayingVM vm) {
        updateLiveDataRegistration(0, vm.getHeadline());
        updateLiveDataRegistration(1, vm.getImage());
        updateLiveDataRegistration(2, vm.getPlaceholderImage());
        updateLiveDataRegistration(3, vm.getPlaceholderResource());
        updateLiveDataRegistration(4, vm.getVisible());
        updateLiveDataRegistration(5, vm.getFavouritesVisible());
        updateLiveDataRegistration(6, vm.getFavourite());
        updateLiveDataRegistration(7, vm.getDetailsVisible());
        // Slot 8 follows the card itself, and slot 9 follows the current card's playing flag, read
        // afresh on each bind. With no card, slot 9 is registered with null.
        updateLiveDataRegistration(8, vm.getCard());
        PlayerViewModel card = vm.getCard().getValue();
        updateLiveDataRegistration(9, card != null ? card.isPlaying() : null);
        headline.setText(vm.getHeadline().getValue());
        shown(headline, vm.getVisible().getValue());
        // The area name is a plain value, read at each bind without a slot.
        area.setText(vm.getAreaName());
        ImageBindings.loadImage(image, vm.getImage().getValue(), vm.getPlaceholderImage().getValue(), null, null, vm.getPlaceholderResource().getValue(), null, null, null);
        shown(favourite, vm.getFavouritesVisible().getValue());
        favourite.setText(Boolean.TRUE.equals(vm.getFavourite().getValue()) ? "\u2665" : "\u2661");
        shown((View) views[6], vm.getDetailsVisible().getValue());
        // Playing is true only when a card exists and its flag is TRUE. A null card or flag counts
        // as paused, so setPlaybackState gets playing false and true as its last argument.
        boolean playing = card != null && Boolean.TRUE.equals(card.isPlaying().getValue());
        PlayButtonAdapters.setPlaybackState(playButton, null, playing, !playing);
    }
}
