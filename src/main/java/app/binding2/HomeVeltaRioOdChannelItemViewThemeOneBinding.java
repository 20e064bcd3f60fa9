package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM;

/** Binding of layout/home_content_belt_od_channel_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioOdChannelItemViewThemeOneBinding extends BeltItemBinding<VeltaRioODChannelItemViewVM> {

    public HomeVeltaRioOdChannelItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioODChannelItemViewVM vm) {
        com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM item = vm.getChannelItemVm();
        show(item.getThumbnailUrl(), null, item.getTitle(), item.getEpisodesText());
    }

    @Override
    protected void onClick(VeltaRioODChannelItemViewVM vm) {
        vm.onClicked();
    }
}
