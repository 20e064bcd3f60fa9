/*
 * Binds the latest-podcast hero from its view model's ODItemVM: date, title, image and a play
 * button whose state depends on whether that podcast is the player's current service. The date
 * live data is registered so a change to it triggers a rebind; the other values are read once per
 * bind. Play and more-info clicks go to the bound view model and are ignored when none is bound.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;

import adapters.PlayButtonAdapters;
import player.PlayerHolder;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_latest_podcast1, the latest podcast: its image (binding_1), date (2)
 * and title (3), play (4) and more info (5). Live data slot: 0 the date (set with each podcast).
 */
public class HomeHeroLatestPodcast1Binding extends OdBinding<LatestPodcast1VM> {

    public final ImageView image;
    public final TextView date;
    public final TextView title;
    public final AIMPlayAndProgressButton playButton;

    public HomeHeroLatestPodcast1Binding(DataBindingComponent bindingComponent, View root) {
        // Six view slots and one live data slot, slot 0 for the date text.
        super(bindingComponent, root, 6, 1);
        image = (ImageView) views[1];
        date = (TextView) views[2];
        title = (TextView) views[3];
        playButton = (AIMPlayAndProgressButton) views[4];
        playButton.setOnClickListener(v -> {
            // Play is handled by the item's own view model, not by LatestPodcast1VM itself.
            if (bound != null) bound.getItemVM().onPlayClick();
        });
        ((View) views[5]).setOnClickListener(v -> {
            if (bound != null) bound.showMoreInfo();
        });
    }

    public void setVm(LatestPodcast1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(LatestPodcast1VM vm) {
        // Registering before reading means a later change to the date text runs bind again and
        // updates the date.
        updateLiveDataRegistration(0, vm.getDateText());
        ODItemVM item = vm.getItemVM();
        ODItem podcast = item.getOdItem();
        date.setText(vm.getDateText().getValue());
        title.setText(item.getTitle());
        // When the podcast is null, both image sources are null; otherwise its feed is
        // dereferenced to get the thumbnail URL.
        ImageBindings.loadImage(image, podcast != null ? podcast.getImageUrl() : null,
                podcast != null ? podcast.getFeed().getThumbnailImageUrl() : null, null, null, null, null, null, null);
        // A reference comparison with the player's current service, so an equal but separate item
        // instance counts as not playing.
        boolean playing = podcast != null && podcast == PlayerHolder.INSTANCE.getCurrentService();
        PlayButtonAdapters.setPlaybackState(playButton, null, playing, !playing);
    }
}
