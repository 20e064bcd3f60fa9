/*
 * A Disposable with no members of its own, which setNewsItems uses for pager cleanup.
 */
package app.ui.binding

import app.disposable.Disposable

interface NewsDetailCallback : Disposable
