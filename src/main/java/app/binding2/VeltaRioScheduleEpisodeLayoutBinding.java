/*
 * Stores the views of a home schedule episode card, handed in already found by the subclass
 * constructor, along with the card's view model. Subclasses implement setVm to fill them, and
 * getVm only returns what they stored in vm.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM;

/**
 * Base of the home belt's schedule episode binding (layout home_content_belt_schedule_item_view_theme_three).
 */
public abstract class VeltaRioScheduleEpisodeLayoutBinding extends ViewDataBinding {

    public final AIMImageView episodeImage;
    public final LinearLayout cardLayout;
    public final AimTextView timeText;
    public final AimTextView titleText;

    /**
     * Null until a subclass sets it; getVm returns it as is.
     */
    protected VeltaRioScheduleEpisodeVM vm;

    protected VeltaRioScheduleEpisodeLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            AIMImageView episodeImage, LinearLayout cardLayout, AimTextView timeText, AimTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.episodeImage = episodeImage;
        this.cardLayout = cardLayout;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    /**
     * The base never reads vm itself, so filling the card's views depends wholly on this method.
     */
    public abstract void setVm(VeltaRioScheduleEpisodeVM vm);

    public VeltaRioScheduleEpisodeVM getVm() {
        return vm;
    }
}
