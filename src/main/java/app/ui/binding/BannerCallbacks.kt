/*
 * Joins the banner adapter's callback with Disposable in one listener type.
 */
package app.ui.binding

import stationslist.StationsListAdapter as BannerAdapter
import app.disposable.Disposable

interface BannerCallbacks : BannerAdapter.Callback, Disposable
