/*
 * Binds one action sheet row: setAction passes the action to OdBinding's setBound, and the bind
 * override writes its icon and title into views 1 and 2 of the base class's views array.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import veltario.model.BeltAction;

/** Binding of layout/action_sheet_row_item, one action of an action sheet: its icon (binding_1) and title (binding_2). */
public class ActionSheetRowItemBinding extends OdBinding<BeltAction> {

    public final ImageView icon;
    public final TextView title;

    public ActionSheetRowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        icon = (ImageView) views[1];
        title = (TextView) views[2];
    }

    public void setAction(BeltAction action) {
        setBound(action);
    }

    @Override
    protected void bind(BeltAction action) {
        // An icon of 0 means no resource, so setImageResource runs only for a non-zero id and
        // leaves the view unchanged otherwise.
        if (action.getIcon() != 0) icon.setImageResource(action.getIcon());
        title.setText(action.getTitle());
    }
}
