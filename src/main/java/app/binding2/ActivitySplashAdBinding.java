/*
 * Finds the advert view by id once, then on each non-null view model hands that view, the view
 * model's advert config and the view model to AdViewBindings.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.R;

import adbinding.AdViewBindings;

/** Binding of layout/activity_splash_ad: the splash advert's slot shows the view model's advert. */
public class ActivitySplashAdBinding extends RootOnlyBinding {

    public final AIMAdView adView;

    public ActivitySplashAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
    }

    protected splashviewmodel.SplashAdActivityVM mViewModel;

    public void setViewModel(splashviewmodel.SplashAdActivityVM viewModel) {
        mViewModel = viewModel;
        // A null view model is stored but skips the advert call, so whatever the advert view
        // already shows stays.
        if (viewModel != null) AdViewBindings.bind(adView, viewModel.getAdvertConfig(), viewModel);
    }

    public splashviewmodel.SplashAdActivityVM getViewModel() {
        return mViewModel;
    }
}
