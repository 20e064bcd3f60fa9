/*
 * Combines the news items adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.newsitems.NewsItemsAdapter

interface ContentCallback: NewsItemsAdapter.Callback, DisposableContainer
