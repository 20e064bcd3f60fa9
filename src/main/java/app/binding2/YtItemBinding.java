/*
 * Binds a video row with a single dirty flag instead of a bit mask. setVm and invalidateAll raise
 * the flag and request a rebind. executeBindings lowers it and writes the title and date from
 * whatever vm holds at that moment. The click listener reads vm when tapped, so it is set once in
 * the constructor and follows later setVm calls.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM;

import app.BR;

/**
 * Binding of a video row (yt_item_theme_one/two/three): the video's title and publish date; a tap
 * on the row goes to the view model's onItemClicked.
 */
public abstract class YtItemBinding extends ViewDataBinding {

    public final TextView ytTitle;
    public final TextView ytDate;
    protected YouTubeListItemVM vm;
    /**
     * Starts true so the row counts as pending until its first pass.
     */
    private boolean dirty = true;

    protected YtItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ytTitle = root.findViewById(R.id.ytTitle);
        ytDate = root.findViewById(R.id.ytDate);
        root.setTag(null);
        root.setOnClickListener(v -> {
            if (vm != null) vm.onItemClicked();
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setVm(YouTubeListItemVM vm) {
        this.vm = vm;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId) {
            setVm((YouTubeListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Lowered before the views are written, so a setVm during the pass raises it again and
            // schedules another pass.
            dirty = false;
        }
        YouTubeItemVM item = vm != null ? vm.getItemVM() : null;
        // The title needs both the item view model and its item; if either is null, the text is
        // cleared.
        ytTitle.setText(item != null && item.getItem() != null ? item.getItem().getTitle() : null);
        ytDate.setText(vm != null ? vm.getPublishedDate() : null);
    }
}
