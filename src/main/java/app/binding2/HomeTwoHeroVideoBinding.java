package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

import images.ImageBindings;

/**
 * Binding of layout/home_two_hero_video, Home2's video hero: its image (binding_1), the title of
 * what is on (2) and play video (3), which opens the slide as the whole hero does. Live data slots:
 * 0 url, 1 title, 2 title shown.
 */
public class HomeTwoHeroVideoBinding extends OdBinding<HomeTwoVideoVM> {

    public final ImageView image;
    public final TextView title;

    public HomeTwoHeroVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4, 3);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        ((View) views[3]).setOnClickListener(open);
    }

    private final View.OnClickListener open = v -> {
        if (bound != null) bound.requestOpenSlide();
    };

    public void setVm(HomeTwoVideoVM vm) {
        getRoot().setOnClickListener(open);
        setBound(vm);
    }

    @Override
    protected void bind(HomeTwoVideoVM vm) {
        updateLiveDataRegistration(0, vm.getUrl());
        updateLiveDataRegistration(1, vm.getTitle());
        updateLiveDataRegistration(2, vm.getVisible());
        ImageBindings.loadImage(image, vm.getUrl().getValue(), null, null, null, null, null, null, null);
        title.setText(vm.getTitle().getValue());
        shown(title, vm.getVisible().getValue());
    }
}
