/*
 * Adds playlist-entry action and feature-selection handlers to FeatureActionAdapter.Callback, and
 * is Disposable.
 */
package app.ui.binding

import app.playlist.PlaylistEntry
import app.disposable.Disposable
import featureactions.FeatureActionAdapter

interface FeatureActionCallbacks : FeatureActionAdapter.Callback, Disposable {
    fun onItemAction(item: PlaylistEntry)
    fun onFeatureSelected(transitionProvider: TransitionProvider)
}
