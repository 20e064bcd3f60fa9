/*
 * Declares the abstract binding for a settings row made of a title text view and a switch inside
 * two linear layouts. It holds the view references passed in by a subclass and the protected
 * variables that a concrete subclass sets through the abstract setters.
 */
package app.binding2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMSwitch;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.styles.Styles;

public abstract class SwitchSettingsBinding extends ViewDataBinding {

    // Variables / fields
    protected boolean checked;
    protected String text;
    protected Integer textColor;
    protected Integer backgroundColor;
    protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
    protected Styles.Style style;

    // Views
    public final LinearLayout contentLayout;
    public final LinearLayout stationLayout;
    public final AIMSwitch switchView;
    public final AimTextView titleView;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
     * concrete subclass can register.
     */
    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout contentLayout, LinearLayout stationLayout, AIMSwitch switchView, AimTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.stationLayout = stationLayout;
        this.switchView = switchView;
        this.titleView = titleView;
    }

    /**
     * Each abstract setter is expected to store its value in the matching protected field, since
     * getChecked reads that field.
     */
    public abstract void setChecked(boolean checked);

    public abstract void setText(String text);

    public abstract void setTextColor(Integer textColor);

    public abstract void setBackgroundColor(Integer backgroundColor);

    public abstract void setStyle(Styles.Style style);

    public abstract void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener);


    /**
     * Returns the stored field, not switchView's current state, so it reports what setChecked last
     * stored.
     */
    public boolean getChecked() {
        return checked;
    }
}
