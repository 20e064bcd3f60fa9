/*
 * Binds a news row by hand. setVm or setVariable stores the row view model and marks the binding
 * dirty, and executeBindings then copies the item's title and date onto the two text views. A
 * single dirty flag stands for every change, because no observable fields are registered.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM;

import app.BR;

/**
 * Binding of a news row (news_item_view_theme_one/two/three): the item's title and date; a tap on
 * the row goes to the view model's onClick.
 */
public abstract class NewsItemViewBinding extends ViewDataBinding {

    public final TextView newsTitle;
    public final TextView newsDate;
    protected NewsListItemVM vm;
    /**
     * Starts true, so the first pass binds.
     */
    private boolean dirty = true;

    protected NewsItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        newsTitle = root.findViewById(R.id.newsTitle);
        newsDate = root.findViewById(R.id.newsDate);
        root.setTag(null);
        // The listener reads vm at tap time, so a later setVm takes effect without registering it
        // again.
        root.setOnClickListener(v -> {
            if (vm != null) vm.onClick();
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setVm(NewsListItemVM vm) {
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
            setVm((NewsListItemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // A null view model or item clears both texts by setting null.
        NewsItemVM item = vm != null ? vm.getNewsItemVM() : null;
        newsTitle.setText(item != null ? item.getTitle() : null);
        newsDate.setText(item != null ? item.getDate() : null);
    }
}
