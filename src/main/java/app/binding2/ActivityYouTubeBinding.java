/*
 * Stores the YouTube screen's view model and hands its feed's toolbar view model to the shared
 * toolbar set up by FeatureActivityBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.youtube.YouTubeActivityVM;

/** Binding of layout/activity_you_tube: the YouTube toolbar over the videos' container. */
public class ActivityYouTubeBinding extends FeatureActivityBinding {

    private YouTubeActivityVM viewModel;

    public ActivityYouTubeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The view model must be non-null, since its feed's toolbar is read at once.
     */
    public void setViewModel(YouTubeActivityVM vm) {
        this.viewModel = vm;
        setToolbar(vm.getFeedViewModel().getToolbarViewModel());
    }

    public YouTubeActivityVM getViewModel() {
        return viewModel;
    }
}
