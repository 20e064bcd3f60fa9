package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_you_tube; binds its root only until its screen's views are bound. */
public class FragmentYouTubeBinding extends RootOnlyBinding {

    public FragmentYouTubeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM mViewModel;

    public void setViewModel(com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM viewModel) {
        mViewModel = viewModel;
    }

    public com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM getViewModel() {
        return mViewModel;
    }
}
