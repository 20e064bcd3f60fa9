package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

import adapters.PlayButtonAdapters;
import app.player.ui.PlayerViewModel;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_now_playing3, the now-playing hero that switches between the track
 * and the programme: the art (binding_1), the area (2), the track's title and artist or the
 * programme's title and time (3, 4), play/pause of what plays (5), favourite (6) and more (7).
 * Live data slots: 0 image, 1 track title, 2 artist, 3 programme title, 4 time, 5 track shown,
 * 6 favourite shown, 7 favourite, 8 area, 9 player shown, 10 player, 11 playing.
 */
public class HomeHeroNowPlaying3Binding extends OdBinding<NowPlaying3VM> {

    public final ImageView image;
    public final TextView area;
    public final TextView title;
    public final TextView subtitle;
    public final AIMPlayAndProgressButton playButton;
    public final TextView favourite;
    private View.OnClickListener onPlay;

    public HomeHeroNowPlaying3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8, 12);
        image = (ImageView) views[1];
        area = (TextView) views[2];
        title = (TextView) views[3];
        subtitle = (TextView) views[4];
        playButton = (AIMPlayAndProgressButton) views[5];
        favourite = (TextView) views[6];
        playButton.setOnClickListener(v -> {
            if (onPlay != null) onPlay.onClick(v);
        });
        favourite.setOnClickListener(v -> {
            if (bound != null) bound.onFavouriteClick();
        });
        ((View) views[7]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreClicked();
        });
    }

    /** The view model, and what the play button does: play what is on, or pause it. */
    public void setVm(NowPlaying3VM vm, View.OnClickListener onPlay) {
        this.onPlay = onPlay;
        setBound(vm);
    }

    @Override
    protected void bind(NowPlaying3VM vm) {
        updateLiveDataRegistration(0, vm.getHeroImageUrl());
        updateLiveDataRegistration(1, vm.getTrackTitle());
        updateLiveDataRegistration(2, vm.getTrackArtist());
        updateLiveDataRegistration(3, vm.getScheduleTitle());
        updateLiveDataRegistration(4, vm.getScheduleTime());
        updateLiveDataRegistration(5, vm.getTrackHeroVisible());
        updateLiveDataRegistration(6, vm.getHeroFlag());
        updateLiveDataRegistration(7, vm.getFavouriteResult());
        updateLiveDataRegistration(8, vm.getAreaName());
        updateLiveDataRegistration(9, vm.getPlayerVisible());
        updateLiveDataRegistration(10, vm.getMiniPlayer());
        PlayerViewModel player = vm.getMiniPlayer().getValue();
        updateLiveDataRegistration(11, player != null ? player.isPlaying() : null);
        boolean track = Boolean.TRUE.equals(vm.getTrackHeroVisible().getValue());
        title.setText(track ? vm.getTrackTitle().getValue() : vm.getScheduleTitle().getValue());
        subtitle.setText(track ? vm.getTrackArtist().getValue() : vm.getScheduleTime().getValue());
        area.setText(vm.getAreaName().getValue());
        ImageBindings.loadImage(image, vm.getHeroImageUrl().getValue(), vm.getHeroLink().getValue(), null, null, vm.getHeroId().getValue(), null, null, null);
        shown(favourite, vm.getHeroFlag().getValue());
        favourite.setText(Boolean.TRUE.equals(vm.getFavouriteResult().getValue()) ? "\u2665" : "\u2661");
        shown(playButton, vm.getPlayerVisible().getValue());
        boolean playing = player != null && Boolean.TRUE.equals(player.isPlaying().getValue());
        PlayButtonAdapters.setPlaybackState(playButton, null, playing, !playing);
    }
}
