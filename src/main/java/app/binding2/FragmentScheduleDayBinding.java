/*
 * Holds the schedule-day list of episodes and its empty-text view, each looked up by id once in
 * the constructor; nothing here fills them.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.R;

/** Binding of layout/fragment_schedule_day: the day's shows (empty_state_schedule_episodes_recycler_view). */
public class FragmentScheduleDayBinding extends RootOnlyBinding {

    public final RecyclerView episodes;
    public final View emptyText;

    public FragmentScheduleDayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById gives null if the layout has no such id.
        episodes = root.findViewById(R.id.schedule_episodes);
        emptyText = root.findViewById(R.id.schedule_empty_text);
    }
}
