/*
 * Fills a catch-up row by hand on top of RootOnlyBinding. The constructor looks up the three views
 * once. setVm writes the episode's title, the view model's date text and the image straight into
 * them, with no rebind pass and no observation, so later changes show only after another setVm.
 * The tap listener is replaced on each setVm, so a tap plays the episode of the most recent view
 * model.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM;

/** Binding of layout/schedule_catchup_item_row: a catch-up's image, title and date, and the row's view model; a tap plays it. */
public class ScheduleCatchupItemRowBinding extends RootOnlyBinding {

    public final ImageView image;
    public final TextView title;
    public final TextView time;
    private ScheduleCatchupListItemVM vm;

    public ScheduleCatchupItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        time = root.findViewById(R.id.time);
    }

    public ScheduleCatchupListItemVM getVm() {
        return vm;
    }

    public void setVm(ScheduleCatchupListItemVM vm) {
        this.vm = vm;
        Episode episode = vm.getEpisodeViewModel().getEpisode();
        title.setText(episode == null ? null : episode.getEpisodeTitle());
        time.setText(vm.getDateTime());
        // Without a URL, Glide clears the view, so a reused row does not keep the previous
        // episode's image.
        if (episode != null && episode.getImageUrl() != null) Glide.with(image).load(episode.getImageUrl()).into(image);
        else Glide.with(image).clear(image);
        getRoot().setOnClickListener(v -> vm.getEpisodeViewModel().play());
    }
}
