package app.ui.binding

import banners.BannerAdapter
import app.disposable.Disposable

/**
 * Banner adapter callbacks plus Disposable, for binders that register cleanup.
 */
interface BannerCallbacks : BannerAdapter.Callback, Disposable
