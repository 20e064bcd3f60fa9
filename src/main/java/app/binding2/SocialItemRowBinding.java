/*
 * Shows a social post row from SocialListItemVM, set by hand through setVm. The tap listener is
 * attached once in the constructor and reads the vm field at click time. It therefore reaches the
 * latest view model, and does nothing before one is set or after it is set to null.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM;

import images.ImageBindings;

/** Binding of layout/social_item_row: the post's author, text and image; a tap on the row opens the post. */
public class SocialItemRowBinding extends RootOnlyBinding {

    public final ImageView image;
    public final TextView fromName;
    public final TextView text;
    private SocialListItemVM vm;

    public SocialItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        fromName = root.findViewById(R.id.fromName);
        text = root.findViewById(R.id.text);
        root.setOnClickListener(v -> {
            if (vm != null) vm.onItemClick();
        });
    }

    public SocialListItemVM getVm() {
        return vm;
    }

    public void setVm(SocialListItemVM vm) {
        this.vm = vm;
        fromName.setText(vm != null ? vm.getFromName() : null);
        String body = vm != null ? vm.getItemVM().getText() : null;
        // The post's text wins, and the caption is used only when the text is null; for example,
        // text null and caption "Hi" shows "Hi".
        text.setText(body != null ? body : vm != null ? vm.getCaption() : null);
        ImageBindings.loadImage(image, vm != null ? vm.getItemVM().getImageUrl() : null, null, null, null, null, null, null, null);
    }
}
