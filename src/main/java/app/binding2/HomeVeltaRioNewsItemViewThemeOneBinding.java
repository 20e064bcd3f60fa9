package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM;

/** Binding of layout/home_content_belt_news_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioNewsItemViewThemeOneBinding extends BeltItemBinding<VeltaRioNewsItemVM> {

    public HomeVeltaRioNewsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioNewsItemVM vm) {
        com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM item = vm.getNewsItemVm();
        show(item.getItem() != null ? item.getItem().getImageUrl() : null, item.getFeed() != null ? item.getFeed().getThumbnailImageUrl() : null, item.getTitle(), item.getDate());
    }

    @Override
    protected void onClick(VeltaRioNewsItemVM vm) {
        vm.onNewsClicked();
    }
}
