/*
 * Combines SocialAdapter.Listener with Disposable for the social binder's callback.
 */
package app.ui.binding

import app.disposable.Disposable
import social.SocialAdapter

interface SocialItemCallbacks : SocialAdapter.Listener, Disposable
