/*
 * Holds the views of a home catch-up item together with its view model. Subclasses pass the views
 * in, already found, to the constructor, which only stores them. How they are filled is left to
 * the subclass's setVm, while getVm returns whatever the subclass stored in vm.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM;

/**
 * Base of the home belt's catch-up item binding (layout home_content_belt_catchup_item_view_theme_one).
 */
public abstract class VeltaRioCatchupItemLayoutBinding extends ViewDataBinding {

    public final AIMPlayAndProgressButton playButton;
    public final ImageView episodeImage;
    public final AIMImageView lockIcon;
    public final AimTextView timeText;
    public final AimTextView titleText;

    /**
     * Protected so that a subclass's setVm can store the view model that getVm returns; it is null
     * until then.
     */
    protected VeltaRioCatchupItemVM vm;

    protected VeltaRioCatchupItemLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            AIMPlayAndProgressButton playButton, ImageView episodeImage, AIMImageView lockIcon,
            AimTextView timeText, AimTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.episodeImage = episodeImage;
        this.lockIcon = lockIcon;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    /**
     * The base never reads vm or writes the views itself, so all binding of the item happens here.
     */
    public abstract void setVm(VeltaRioCatchupItemVM vm);

    public VeltaRioCatchupItemVM getVm() {
        return vm;
    }
}
