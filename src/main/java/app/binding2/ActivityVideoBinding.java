package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.video.VideoActivityVM;

/** Binding of layout/activity_video: the full-screen container the video page shows in. */
public class ActivityVideoBinding extends RootOnlyBinding {

    private VideoActivityVM viewModel;

    public ActivityVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(VideoActivityVM vm) {
        this.viewModel = vm;
    }
}
