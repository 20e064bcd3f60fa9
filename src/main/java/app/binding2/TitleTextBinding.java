package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the single-title binding (layout back_to_start): holds the text; the Impl applies it.
 */
public abstract class TitleTextBinding extends ViewDataBinding {

    protected String text;

    protected TitleTextBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setText(String text);

    public String getText() {
        return text;
    }
}
