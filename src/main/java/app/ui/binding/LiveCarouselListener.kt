/*
 * Joins the track list adapter's listener and Disposable into one type.
 */
package app.ui.binding

import app.disposable.Disposable
import tracklist.TrackListAdapter

interface LiveCarouselListener : TrackListAdapter.Listener, Disposable
