/*
 * Loads the presenter's URL into the web view with JavaScript on and asks the presenter about each
 * navigation. Each bind registers the URL LiveData again and replaces the web view client, while
 * loaded lets only a URL that differs from the last one start a load.
 */
package app.binding2;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM;

import web.Presenter;

/**
 * Binding of layout/fragment_web_view: the web view loads the presenter's page; the links the
 * presenter takes (tel:) do not load in it.
 */
public class FragmentWebViewBinding extends OdBinding<WebViewFragmentVM> {

    /**
     * Holds the last URL passed to loadUrl. A rebind with the same URL does nothing, while the
     * sequence A, B, A loads three times.
     */
    private String loaded;

    public FragmentWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 1);
    }

    public WebView getWebView() {
        return (WebView) views[1];
    }

    public void setViewModel(WebViewFragmentVM viewModel) {
        setBound(viewModel);
    }

    @Override
    protected void bind(WebViewFragmentVM vm) {
        Presenter presenter = vm.getPresenter();
        updateLiveDataRegistration(0, presenter.getUrl());
        WebView web = getWebView();
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the web view from loading the link; false lets it load.
                return presenter.shouldOverrideUrlLoading(request.getUrl().toString());
            }
        });
        String url = presenter.getUrl().getValue();
        if (url != null && !url.equals(loaded)) {
            loaded = url;
            web.loadUrl(url);
        }
    }
}
