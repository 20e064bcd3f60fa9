/*
 * Binds the news row layout of theme three; its views, data and taps come from the shared
 * NewsItemViewBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/news_item_view_theme_three. */
public class NewsItemViewThemeThreeBinding extends NewsItemViewBinding {

    public NewsItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
