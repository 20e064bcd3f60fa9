package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_news_feed; binds its root only until its screen's views are bound. */
public class FragmentNewsFeedBinding extends RootOnlyBinding {

    public FragmentNewsFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
