package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM;

/** Binding of layout/activity_news: the news toolbar over the news pages' container. */
public class ActivityNewsBinding extends FeatureActivityBinding {

    public ActivityNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void bind(NewsActivityVM vm) {
        setToolbar(vm.getNewsVM().getToolbarViewModel());
    }
}
