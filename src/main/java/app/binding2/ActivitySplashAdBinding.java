package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_splash_ad; binds its root only until its screen's views are bound. */
public class ActivitySplashAdBinding extends RootOnlyBinding {

    public ActivitySplashAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected splashviewmodel.SplashAdActivityVM mViewModel;

    public void setViewModel(splashviewmodel.SplashAdActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public splashviewmodel.SplashAdActivityVM getViewModel() {
        return mViewModel;
    }
}
