/*
 * Binds the now-playing hero with options: bind registers nine live data values in slots 0 to 8,
 * writes the texts, shows the title pair or the episode pair according to two flags, and loads the
 * image. It then passes the lifecycle owner and options view model to the included options row and
 * runs its binding right away. Any change in a registered slot runs the whole bind again, the
 * options row included.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_now_playing2, the now-playing hero with options: the art (binding_1),
 * the on-air label (2), the track or programme's title and description (3, 4) or the episode's
 * title and time (5, 6), and in the bar (7) the included options row (8). Live data slots: 0 label,
 * 1 title, 2 description, 3 episode title, 4 time, 5 background, 6 hero image, 7 title shown,
 * 8 episode shown.
 */
public class HomeHeroNowPlaying2Binding extends OdBinding<NowPlaying2VM> {

    /**
     * Nine view slots, binding_0 to binding_8, the last filled by the included options row.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(9);

    static {
        // The options row is included inside view 7, and its binding is stored at slot 8.
        INCLUDES.setIncludes(7, new String[]{"home_hero_options_horizontal"}, new int[]{8}, new int[]{R.layout.home_hero_options_horizontal});
    }

    public final ImageView image;
    public final TextView label;
    public final TextView title;
    public final TextView description;
    public final TextView episodeTitle;
    public final TextView time;
    public final HomeHeroOptionsHorizontalBinding options;

    public HomeHeroNowPlaying2Binding(DataBindingComponent bindingComponent, View root) {
        // Nine views and nine live data slots; slots 5 and 6 are registered only for the image,
        // since background and hero image URL are read again there.
        super(bindingComponent, root, 9, 9, INCLUDES);
        image = (ImageView) views[1];
        label = (TextView) views[2];
        title = (TextView) views[3];
        description = (TextView) views[4];
        episodeTitle = (TextView) views[5];
        time = (TextView) views[6];
        options = (HomeHeroOptionsHorizontalBinding) views[8];
    }

    public void setVm(NowPlaying2VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(NowPlaying2VM vm) {
        // Each getter's live data is registered under a fixed slot index, so a view model that
        // returns a new instance replaces the old observation.
        updateLiveDataRegistration(0, vm.getProgrammeText());
        updateLiveDataRegistration(1, vm.getTitle());
        updateLiveDataRegistration(2, vm.getDescription());
        updateLiveDataRegistration(3, vm.getEpisodeTitle());
        updateLiveDataRegistration(4, vm.getShowTime());
        updateLiveDataRegistration(5, vm.getBackgroundUrl());
        updateLiveDataRegistration(6, vm.getHeroImageUrl());
        updateLiveDataRegistration(7, vm.getPrimaryVisible());
        updateLiveDataRegistration(8, vm.getSecondaryVisible());
        label.setText(vm.getProgrammeText().getValue());
        title.setText(vm.getTitle().getValue());
        description.setText(vm.getDescription().getValue());
        episodeTitle.setText(vm.getEpisodeTitle().getValue());
        time.setText(vm.getShowTime().getValue());
        // The title and description follow the primary flag, while the episode title and time
        // below follow the secondary flag.
        shown(title, vm.getPrimaryVisible().getValue());
        shown(description, vm.getPrimaryVisible().getValue());
        shown(episodeTitle, vm.getSecondaryVisible().getValue());
        shown(time, vm.getSecondaryVisible().getValue());
        // The tracking id live data is read here but not registered, so a change to it alone does
        // not reload the image.
        ImageBindings.loadImage(image, vm.getBackgroundUrl().getValue(), vm.getHeroImageUrl().getValue(), null, null, vm.getTrackingId().getValue(), null, null, null);
        // The owner is passed on before setVm so the nested row can observe its live data, and the
        // row is then bound immediately with executePendingBindings.
        options.setLifecycleOwner(getLifecycleOwner());
        options.setVm(vm.getHomeHeroOptions());
        options.executePendingBindings();
    }
}
