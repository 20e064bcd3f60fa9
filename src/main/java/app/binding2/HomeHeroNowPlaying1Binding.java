/*
 * Binds the now-playing hero: bind registers the title, subtitle, image URL and playing live data
 * in slots 0 to 3 and then copies their current values into the views. Whenever one of them
 * changes, bind runs again. The play button runs the listener passed to setVm, and the more
 * control sends ItemAction.MORE to the view model's navigator.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

import adapters.PlayButtonAdapters;
import app.ui.binding.ItemAction;
import images.ImageBindings;

/**
 * Binding of layout/home_hero_now_playing1, the now-playing hero: the art (binding_1), title and
 * subtitle (2, 3) of what is on, play/pause (4) and more (5). Live data slots: 0 title, 1 subtitle,
 * 2 art, 3 playing.
 */
public class HomeHeroNowPlaying1Binding extends OdBinding<NowPlaying1VM> {

    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final AIMPlayAndProgressButton playButton;
    /**
     * Set together with the view model in setVm; while it is null, a tap on play does nothing.
     */
    private View.OnClickListener onPlay;

    public HomeHeroNowPlaying1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6, 4);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        subtitle = (TextView) views[3];
        playButton = (AIMPlayAndProgressButton) views[4];
        playButton.setOnClickListener(v -> {
            // The button always goes through this field, so passing a new listener to setVm
            // changes what play does without resetting the click listener.
            if (onPlay != null) onPlay.onClick(v);
        });
        ((View) views[5]).setOnClickListener(v -> {
            // A bound view model without a navigator ignores the tap.
            if (bound != null && bound.getNavigator() != null) bound.getNavigator().onItemAction(ItemAction.MORE);
        });
    }

    /** The view model, and what the play button does: play what is on, or pause it. */
    public void setVm(NowPlaying1VM vm, View.OnClickListener onPlay) {
        this.onPlay = onPlay;
        setBound(vm);
    }

    @Override
    protected void bind(NowPlaying1VM vm) {
        // Four registrations fill the four live data slots given to the constructor; a fifth index
        // would have no slot.
        updateLiveDataRegistration(0, vm.getTitle());
        updateLiveDataRegistration(1, vm.getSubtitle());
        updateLiveDataRegistration(2, vm.getImageUrl());
        updateLiveDataRegistration(3, vm.getPlaying());
        title.setText(vm.getTitle().getValue());
        subtitle.setText(vm.getSubtitle().getValue());
        // The icon resource is read but not registered, so a change to it alone does not run bind;
        // it is picked up when a registered slot changes or a new view model is set.
        ImageBindings.loadImage(image, vm.getImageUrl().getValue(), null, null, null, vm.getIconRes().getValue(), null, null, null);
        // A null playing value counts as paused, so the button shows play and not pause.
        boolean playing = Boolean.TRUE.equals(vm.getPlaying().getValue());
        PlayButtonAdapters.setPlaybackState(playButton, null, playing, !playing);
    }
}
