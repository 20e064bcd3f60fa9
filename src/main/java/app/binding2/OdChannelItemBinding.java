/*
 * Binds a channel row: setVm hands the row view model to OdBinding, whose rebind calls bind. Bind
 * puts the channel's title and episode text into views 1 and 2 and sets the tap handler.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM;
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM;

/** Base of the channel row bindings (layouts od_channel_item_theme_*): title, episode count; a tap opens the channel. */
public abstract class OdChannelItemBinding extends OdBinding<ODChannelListItemViewVM> {

    protected OdChannelItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
    }

    public void setVm(ODChannelListItemViewVM vm) {
        setBound(vm);
    }

    public ODChannelListItemViewVM getVm() {
        return bound;
    }

    @Override
    protected void bind(ODChannelListItemViewVM vm) {
        ODChannelItemViewVM channel = vm.getChannelViewModel();
        ((TextView) views[1]).setText(channel.getTitle());
        ((TextView) views[2]).setText(channel.getEpisodesText());
        // The listener is replaced on every bind and holds that pass's view model, so taps follow
        // the latest setVm.
        getRoot().setOnClickListener(v -> vm.openChannel());
    }
}
