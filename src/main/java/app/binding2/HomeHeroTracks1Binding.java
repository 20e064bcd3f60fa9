/*
 * Binds the on-air track hero. Eight live values drive the title, artist, art and the favourite
 * toggle. Both the favourite tap and the more button go to the bound model, and the favourite view
 * both shows the current state and toggles it.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_tracks1, the track on air: its art (binding_1), title (2) and artist
 * (3), favourite (4) and more (5). Live data slots: 0 title, 1 artist, 2 image, 3 fallback image,
 * 4 icon, 5 favourites on, 6 favourite, 7 track shown.
 */
public class HomeHeroTracks1Binding extends OdBinding<Tracks1VM> {

    public final ImageView image;
    public final TextView title;
    public final TextView artist;
    public final TextView favourite;

    public HomeHeroTracks1Binding(DataBindingComponent bindingComponent, View root) {
        // 6 covers views 0 to 5, and 8 covers the slots 0 to 7.
        super(bindingComponent, root, 6, 8);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        artist = (TextView) views[3];
        favourite = (TextView) views[4];
        favourite.setOnClickListener(v -> {
            if (bound != null) bound.toggleFavourite();
        });
        ((View) views[5]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreClicked();
        });
    }

    public void setVm(Tracks1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(Tracks1VM vm) {
        updateLiveDataRegistration(0, vm.getTitle());
        updateLiveDataRegistration(1, vm.getArtist());
        updateLiveDataRegistration(2, vm.getImageUrl());
        updateLiveDataRegistration(3, vm.getUrl());
        updateLiveDataRegistration(4, vm.getTrackIconId());
        updateLiveDataRegistration(5, vm.getFavouritesEnabled());
        updateLiveDataRegistration(6, vm.getFavourite());
        updateLiveDataRegistration(7, vm.getVisible());
        title.setText(vm.getTitle().getValue());
        artist.setText(vm.getArtist().getValue());
        // The track's url is loadImage's second argument and the icon id its fifth, filling the
        // fallback image and icon slots named in the class comment.
        ImageBindings.loadImage(image, vm.getImageUrl().getValue(), vm.getUrl().getValue(), null, null, vm.getTrackIconId().getValue(), null, null, null);
        // The favourite shows only when both flags are exactly TRUE, and null counts as false. For
        // example, enabled TRUE with visible null hides it.
        shown(favourite, Boolean.TRUE.equals(vm.getFavouritesEnabled().getValue()) && Boolean.TRUE.equals(vm.getVisible().getValue()));
        // The first glyph is used when favourite is TRUE, and the second for FALSE or null.
        favourite.setText(Boolean.TRUE.equals(vm.getFavourite().getValue()) ? "\u2665" : "\u2661");
    }
}
