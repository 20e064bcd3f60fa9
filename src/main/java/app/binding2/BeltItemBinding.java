package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.templateapp.core.styles.Styles;

import app.content.AppContentManager;
import images.ImageBindings;

/**
 * Base of the home belts' item bindings (layouts home_content_belt_*_item_view_*): the item's image
 * (binding_1), title (binding_2) and subtitle (binding_3); a tap on the item goes to its view model.
 */
public abstract class BeltItemBinding<VM> extends OdBinding<VM> {

    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    protected BeltItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4, 0);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        subtitle = (TextView) views[3];
        root.setOnClickListener(v -> {
            if (bound != null) onClick(bound);
        });
    }

    public void setVm(VM vm) {
        setBound(vm);
    }

    public VM getVm() {
        return bound;
    }

    /** Shows an item: its image (or the fallback), title and subtitle. */
    protected void show(String imageUrl, String fallbackUrl, CharSequence titleText, CharSequence subtitleText) {
        ImageBindings.loadImage(image, imageUrl, fallbackUrl, null, null, null, null, null, null);
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // The style's text colours, readable on its page background.
        Styles.Style style = AppContentManager.INSTANCE.getStyle();
        ViewStyleAdapters.setTextColor(title, style.getComingUpTitleTextColor());
        ViewStyleAdapters.setTextColor(subtitle, style.getComingUpTimeTextColor());
    }

    /** What a tap on the item does. */
    protected abstract void onClick(VM vm);
}
