package app.ui.binding

import app.disposable.Disposable
import otherapps.OtherAppsAdapter

/**
 * Adapter callbacks plus Disposable, so bindOtherApps can register its release.
 */
interface OtherAppsCallbacks : OtherAppsAdapter.Callback, Disposable
