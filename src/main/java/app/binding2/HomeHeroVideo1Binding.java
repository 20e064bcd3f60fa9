package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_video1, a video slide: its image (binding_1), title (2) and play
 * video (3), which opens the slide as the whole hero does. Live data slot: 0 the url.
 */
public class HomeHeroVideo1Binding extends OdBinding<Video1VM> {

    public final ImageView image;
    public final TextView title;

    public HomeHeroVideo1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4, 1);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        ((View) views[3]).setOnClickListener(open);
    }

    private final View.OnClickListener open = v -> {
        if (bound != null) bound.openSlide();
    };

    /** The view model and the slide's title. */
    public void setVm(Video1VM vm, CharSequence slideTitle) {
        title.setText(slideTitle);
        getRoot().setOnClickListener(open);
        setBound(vm);
    }

    @Override
    protected void bind(Video1VM vm) {
        updateLiveDataRegistration(0, vm.getUrl());
        ImageBindings.loadImage(image, vm.getUrl().getValue(), null, null, null, null, null, null, null);
    }
}
