package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_news_search; binds its root only until its screen's views are bound. */
public class FragmentNewsSearchBinding extends RootOnlyBinding {

    public FragmentNewsSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
