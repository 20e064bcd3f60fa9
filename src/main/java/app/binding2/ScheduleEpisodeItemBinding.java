/*
 * Fills a schedule row directly from its view model. setVm reads the episode once and writes its
 * title, the episode view model's time text and its image, then points the row's tap at
 * openEpisode. Nothing is observed and the view model is not kept, so a change shows only after
 * setVm is called again.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM;

/** Binding of layout/schedule_episode_item: a show's image, title and times; a tap opens the show. */
public class ScheduleEpisodeItemBinding extends RootOnlyBinding {

    public final ImageView image;
    public final TextView title;
    public final TextView time;

    public ScheduleEpisodeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        time = root.findViewById(R.id.time);
    }

    public void setVm(ScheduleEpisodeListItemVM vm) {
        Episode episode = vm.getEpisodeViewModel().getEpisode();
        title.setText(episode == null ? null : episode.getEpisodeTitle());
        time.setText(vm.getEpisodeViewModel().getTimeText());
        // With no URL the image is cleared, so a reused row drops the last episode's picture.
        if (episode != null && episode.getImageUrl() != null) Glide.with(image).load(episode.getImageUrl()).into(image);
        else Glide.with(image).clear(image);
        getRoot().setOnClickListener(v -> vm.openEpisode());
    }
}
