/*
 * Binds the news row layout of theme one; its views, data and taps come from NewsItemViewBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/news_item_view_theme_one. */
public class NewsItemViewThemeOneBinding extends NewsItemViewBinding {

    public NewsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
