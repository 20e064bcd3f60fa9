package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM;

/** Binding of layout/social_item_row: its image, and the row's view model. */
public class SocialItemRowBinding extends RootOnlyBinding {

    public final ImageView image;
    private SocialListItemVM vm;

    public SocialItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
    }

    public SocialListItemVM getVm() {
        return vm;
    }

    public void setVm(SocialListItemVM vm) {
        this.vm = vm;
    }
}
