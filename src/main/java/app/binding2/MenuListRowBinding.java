/*
 * Shows a drawer menu entry: setItem stores the style and icon flag, then hands the item to the
 * base binding, whose rebind calls bind to set the title, show or hide the icon, and apply the
 * menu colours.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.templateapp.core.styles.Styles;

import adapters.ImageViewAdapters;
import images.ImageBindings;
import menu.MenuItem;

/** Binding of layout/menu_list_row, a drawer entry: its icon (binding_1) and title (binding_2), in the style's menu colours. */
public class MenuListRowBinding extends OdBinding<MenuItem> {

    public final ImageView icon;
    public final TextView title;
    private Styles.Style style;
    private boolean showIcon = true;

    public MenuListRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        icon = (ImageView) views[1];
        title = (TextView) views[2];
    }

    public void setItem(MenuItem item, Styles.Style style, boolean showIcon) {
        // Style and flag are stored before setBound, so the rebind it requests sees the new
        // values.
        this.style = style;
        this.showIcon = showIcon;
        setBound(item);
    }

    @Override
    protected void bind(MenuItem item) {
        title.setText(item.getTitle());
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // A hidden icon skips the image load.
        if (showIcon) ImageBindings.loadImage(icon, item.getImageUrl(), null, null, null, item.getIconRes(), null, null, null);
        // Without a style the text and icon colours are left as they are.
        if (style != null) {
            ViewStyleAdapters.setTextColor(title, style.getMenuTextColor());
            ImageViewAdapters.setTintColor(icon, style.getMenuIconColor());
        }
    }
}
