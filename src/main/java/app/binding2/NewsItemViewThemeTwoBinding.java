/*
 * Binds the news row layout of theme two; its views, data and taps come from NewsItemViewBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/news_item_view_theme_two. */
public class NewsItemViewThemeTwoBinding extends NewsItemViewBinding {

    public NewsItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
