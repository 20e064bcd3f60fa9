package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube.VeltaRioYouTubeItemVM;

/** Binding of layout/home_content_belt_yt_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioYtItemViewThemeOneBinding extends BeltItemBinding<VeltaRioYouTubeItemVM> {

    public HomeVeltaRioYtItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioYouTubeItemVM vm) {
        com.renvolia.templateapp.core.youtube.ItemData item = vm.getYouTubeVM().getItem();
        // The publish date as the Videos page shows it.
        java.util.Date published = item != null && item.getDate() != null ? dates.DateParserKt.parse(item.getDate()) : null;
        show(item != null ? item.getThumbnailUrl() : null, null, item != null ? item.getTitle() : null,
                published != null ? dates.DateFormatterKt.format(published, "d MMM yyyy HH:mm") : null);
    }

    @Override
    protected void onClick(VeltaRioYouTubeItemVM vm) {
        vm.openYouTubeItem();
    }
}
