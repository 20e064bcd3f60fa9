/*
 * Stores the web view screen's view model and hands its toolbar view model to the shared toolbar
 * set up by FeatureActivityBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.webview.WebViewActivityVM;

/** Binding of layout/activity_web_view: the web page's toolbar over the page's container. */
public class ActivityWebViewBinding extends FeatureActivityBinding {

    private WebViewActivityVM viewModel;

    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The view model must be non-null, since its toolbar is read at once.
     */
    public void setViewModel(WebViewActivityVM vm) {
        this.viewModel = vm;
        setToolbar(vm.getToolbarViewModel().getToolbarViewModel());
    }

    public WebViewActivityVM getViewModel() {
        return viewModel;
    }
}
