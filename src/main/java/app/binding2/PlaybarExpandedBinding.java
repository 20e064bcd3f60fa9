/*
 * Binds the expanded play bar on top of OdBinding. setVm stores the bar view model, and each
 * rebind reaches the now-playing view model through it, registers seven live data slots, and
 * writes the title, subtitle, play state, progress and live controls. The listeners are set once
 * in the constructor and read bound at tap time, so they follow later setVm calls.
 */
package app.binding2;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.view.PlayBarCarousel;
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM;

import java.util.List;

import adapters.PlayButtonAdapters;
import app.content.AppContentManager;
import app.nowplaying.NowPlayingViewModel;
import app.player.ui.PlayerViewModel;
import app.playlist.PlaylistEntry;
import app.ui.binding.PlayBarCarouselBinderKt;
import player.PlayerEvent;

/**
 * Binding of layout/playbar_expanded, the expanded play bar: close (binding_1), the carousel of the
 * playlist (binding_2), the now-playing title and subtitle (3, 4), play/pause (5), the progress of
 * an on-demand item (6) and back to live (7), shown while an on-demand item is on. Live data
 * slots: 0 title, 1 subtitle, 2 state, 3 progress, 4 the playlist, 5 live, 6 seekable.
 */
public class PlaybarExpandedBinding extends OdBinding<PhoneAndTabletPlayBarVM> {

    public final PlayBarCarousel carousel;
    public final TextView title;
    public final TextView subTitle;
    public final AIMPlayAndProgressButton playButton;
    public final SeekBar progress;
    public final TextView backToLive;
    /**
     * The list last given to the carousel, compared by identity in bind.
     */
    private List<PlaylistEntry> carouselItems;

    public PlaybarExpandedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8, 7);
        carousel = (PlayBarCarousel) views[2];
        title = (TextView) views[3];
        subTitle = (TextView) views[4];
        playButton = (AIMPlayAndProgressButton) views[5];
        progress = (SeekBar) views[6];
        backToLive = (TextView) views[7];
        ((View) views[1]).setOnClickListener(v -> {
            // Collapses the bar; before a view model is bound the tap does nothing.
            if (bound != null) bound.collapse();
        });
        playButton.setOnClickListener(v -> onPlayClick());
        backToLive.setOnClickListener(v -> {
            // Back to live plays the app's current station, if there is one, without going through
            // the view model.
            Startup.Station station = AppContentManager.INSTANCE.getCurrentStation();
            if (station != null) station.play();
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags seek; the setProgress calls in bind arrive with fromUser false,
                // so they never trigger a seek. A drag to 40 asks for a seek to 40 percent.
                if (fromUser && bound != null) nowPlaying(bound).getServiceHolder().seekToPercent(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void setVm(PhoneAndTabletPlayBarVM vm) {
        setBound(vm);
    }

    public PhoneAndTabletPlayBarVM getVm() {
        return bound;
    }

    private static NowPlayingViewModel nowPlaying(PhoneAndTabletPlayBarVM vm) {
        return vm.getPlayBarVm().getViewModel();
    }

    private void onPlayClick() {
        if (bound == null) return;
        NowPlayingViewModel vm = nowPlaying(bound);
        PlayerEvent.PlaybackState state = vm.getServiceHolder().getPlaybackState().getValue();
        // Playing or buffering pauses; anything else, including no state yet, plays.
        if (state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING) {
            vm.pause();
        } else {
            vm.play();
        }
    }

    @Override
    protected void bind(PhoneAndTabletPlayBarVM vm) {
        NowPlayingViewModel np = nowPlaying(vm);
        PlayerViewModel holder = np.getServiceHolder();
        // Re-registering on every pass points the slots at the current view model's live data, so
        // a change in any of them marks the binding dirty and leads to another bind.
        updateLiveDataRegistration(0, np.getTitle());
        updateLiveDataRegistration(1, np.getSubTitle());
        updateLiveDataRegistration(2, holder.getPlaybackState());
        updateLiveDataRegistration(3, holder.getProgress());
        updateLiveDataRegistration(4, vm.getPlayBarItems());
        updateLiveDataRegistration(5, holder.isLive());
        updateLiveDataRegistration(6, holder.isSeekable());
        title.setText(np.getTitle().getValue());
        subTitle.setText(np.getSubTitle().getValue());
        Boolean live = holder.isLive().getValue();
        Boolean seekable = holder.isSeekable().getValue();
        // An unknown live or seekable value counts as false.
        PlayButtonAdapters.setPlayState(playButton, holder.getPlaybackState().getValue(),
                live != null && live, seekable != null && seekable);
        // Progress and back to live show only when live is known to be false; when live is true or
        // not yet set, both are hidden.
        boolean onDemand = live != null && !live;
        Integer percent = holder.getProgress().getValue();
        progress.setVisibility(onDemand ? View.VISIBLE : View.GONE);
        // A missing progress value shows as 0.
        progress.setProgress(percent != null ? percent : 0);
        backToLive.setVisibility(onDemand ? View.VISIBLE : View.GONE);
        // The carousel is built again only when the playlist changes.
        List<PlaylistEntry> items = vm.getPlayBarItems().getValue();
        // The lists are compared by identity, not by equals: a new list with the same entries
        // still rebuilds the carousel, while a title change that keeps the same list skips the
        // rebuild.
        if (items != carouselItems) {
            carouselItems = items;
            PlayBarCarouselBinderKt.bind(carousel, items, vm.getCarouselListener(), vm);
        }
    }
}
