package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.videoplayer.AIMVideoView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM;

import app.player3.VideoPlayerUtilsKt;

/** Binding of layout/fragment_video: the video view, given the view model's player config and the view model as its listener. */
public class FragmentVideoBinding extends RootOnlyBinding {

    public final AIMVideoView videoView;

    public FragmentVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        videoView = root.findViewById(R.id.videoView);
    }

    public void bind(VideoFragmentVM vm) {
        VideoPlayerUtilsKt.bindVideoView(videoView, vm.getPlayerConfig(), vm);
    }
}
