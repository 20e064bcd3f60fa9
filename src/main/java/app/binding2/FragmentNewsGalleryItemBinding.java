package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_news_gallery_item; binds its root only until its screen's views are bound. */
public class FragmentNewsGalleryItemBinding extends RootOnlyBinding {

    public FragmentNewsGalleryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
