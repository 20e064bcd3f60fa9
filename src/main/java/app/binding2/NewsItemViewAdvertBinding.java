/*
 * Shows an advert row in the news list: setVm passes the row's advert config and listener straight
 * to the ad view, with no deferred rebind.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM;

import adbinding.AdViewBindings;

/** Binding of layout/news_item_view_advert: the advert row between news items shows the row's advert. */
public class NewsItemViewAdvertBinding extends RootOnlyBinding {

    public final AIMAdView adView;

    public NewsItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
    }

    public void setVm(NewsListItemVM vm) {
        // A null view model leaves whatever advert the view already shows.
        if (vm != null) AdViewBindings.bindAdvert(adView, vm.getAdvertVM().getAdvertConfig(), vm.getAdvertVM().getListener());
    }
}
