/*
 * Combines the YouTube items adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.youtube.items.YouTubeItemsAdapter

interface YouTubeItemsCallback: YouTubeItemsAdapter.Callback, DisposableContainer
