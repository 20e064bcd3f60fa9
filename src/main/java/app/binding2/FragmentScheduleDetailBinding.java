/*
 * Fills a show's detail page directly from a ScheduleEpisodeVM. setVariable reads the episode
 * once, writes the title, time and description text and starts the image load, and it keeps no
 * reference to the view model. The catch-ups heading and list are only looked up here.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import com.bumptech.glide.Glide;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;

/** Binding of layout/fragment_schedule_detail: a show's image, title, times and description, and its catch-ups' list. */
public class FragmentScheduleDetailBinding extends RootOnlyBinding {

    public final ImageView image;
    public final TextView title;
    public final TextView time;
    public final TextView description;
    public final View catchupsHeading;
    public final RecyclerView catchups;

    public FragmentScheduleDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        time = root.findViewById(R.id.time);
        description = root.findViewById(R.id.description);
        catchupsHeading = root.findViewById(R.id.catchups_heading);
        catchups = root.findViewById(R.id.catchups);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable returns false and leaves every view unchanged.
        if (variableId != BR.viewModel) return false;
        ScheduleEpisodeVM vm = (ScheduleEpisodeVM) variable;
        Episode episode = vm.getEpisode();
        // With no episode the title and description show empty, while the time text still comes
        // from the view model.
        title.setText(episode == null ? null : episode.getEpisodeTitle());
        time.setText(vm.getTimeText());
        description.setText(episode == null ? null : episode.getEpisodeDescription());
        // Glide ties the load to the image view. Without a URL no load starts, so the view keeps
        // the image it already showed.
        if (episode != null && episode.getImageUrl() != null) Glide.with(image).load(episode.getImageUrl()).into(image);
        return true;
    }
}
