package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_record_message; binds its root only until its screen's views are bound. */
public class FragmentRecordMessageBinding extends RootOnlyBinding {

    public FragmentRecordMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
