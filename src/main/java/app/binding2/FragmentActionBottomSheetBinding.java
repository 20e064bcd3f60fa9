package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import images.ImageBindings;
import veltario.model.BeltItem;

/**
 * Binding of layout/fragment_action_bottom_sheet, the sheet of actions on an item: the item's image,
 * title and subtitle (binding_1 to 3) and the list of its actions (binding_4).
 */
public class FragmentActionBottomSheetBinding extends OdBinding<BeltItem> {

    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final RecyclerView actions;

    public FragmentActionBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5, 0);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        subtitle = (TextView) views[3];
        actions = (RecyclerView) views[4];
    }

    public void setItem(BeltItem item) {
        setBound(item);
    }

    @Override
    protected void bind(BeltItem item) {
        ImageBindings.loadImage(image, item.getImageUrl(), item.getErrorImageUrl(), null, null, item.getErrorImageRes(), null, null, null);
        title.setText(item.getTitle());
        subtitle.setText(item.getSubTitle());
    }
}
