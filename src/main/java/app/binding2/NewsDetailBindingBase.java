/*
 * Holds the news detail screen's views and three variables for a concrete subclass. The
 * constructor receives every view already found and keeps it in a final field. The abstract
 * setters leave storing and rebinding to the subclass, and the getters return the protected
 * fields. Nothing here writes mFragment, mViewModel or mFragmentHost, so the getters return null
 * until a subclass assigns them.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvolia.framework.mvvvm.view.AIMNestedWebViewAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.NewsDetailNestedWebView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

/**
 * Base of the news detail binding (layout fragment_news_detail): its shared views and variables.
 */
public abstract class NewsDetailBindingBase extends ViewDataBinding {

    /**
     * Each view field is set once from the constructor's arguments; nothing is looked up by id
     * here.
     */
    public final AIMNestedWebViewAppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final AIMPlayAndProgressButton playButton;
    public final ImageButton progressButton;
    public final CoordinatorLayout coordinatorLayout;
    public final ViewPager2 galleryPager;
    public final Toolbar toolbar;
    public final AimTextView sourceView;
    public final AimTextView dateView;
    public final AimTextView headlineView;
    public final NewsDetailNestedWebView webView;

    /**
     * Protected, so subclasses can assign them; the getters read them directly.
     */
    protected Fragment mFragment;
    protected NewsDetailFragmentVM mViewModel;
    protected FragmentManager mFragmentHost;

    protected NewsDetailBindingBase(Object bindingComponent, View root, int localFieldCount,
            AIMNestedWebViewAppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar,
            AIMPlayAndProgressButton playButton, ImageButton progressButton, CoordinatorLayout coordinatorLayout,
            ViewPager2 galleryPager, Toolbar toolbar, AimTextView sourceView, AimTextView dateView,
            AimTextView headlineView, NewsDetailNestedWebView webView) {
        // localFieldCount goes to ViewDataBinding as the number of observable slots this binding
        // keeps.
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.playButton = playButton;
        this.progressButton = progressButton;
        this.coordinatorLayout = coordinatorLayout;
        this.galleryPager = galleryPager;
        this.toolbar = toolbar;
        this.sourceView = sourceView;
        this.dateView = dateView;
        this.headlineView = headlineView;
        this.webView = webView;
    }

    /**
     * Each setter is abstract; the subclass decides how the value is kept and whether a rebind
     * follows.
     */
    public abstract void setFragment(Fragment fragment);

    public abstract void setViewModel(NewsDetailFragmentVM viewModel);

    public abstract void setFragmentHost(FragmentManager fragmentHost);

    public Fragment getFragment() {
        return mFragment;
    }

    public NewsDetailFragmentVM getViewModel() {
        return mViewModel;
    }

    public FragmentManager getFragmentHost() {
        return mFragmentHost;
    }
}
