/*
 * Builds a DrawerAdapter from the menu items and the app-wide style and menu layout. The view's
 * release is then tied to the disposal of the callbacks.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.disposable.Disposable as DisposeListener
import app.share.ShareListener
import com.renvolia.templateapp.view.view.DrawerRecyclerView
import drawer.DrawerAdapter
import menu.MenuItem as DrawerMenuItem

fun DrawerRecyclerView.bindDrawer(items: ArrayList<DrawerMenuItem>?,
                                  lifecycleOwner: LifecycleOwner?,
                                  callbacks: DrawerCallbacks?,
                                  shareListener: ShareListener?) {
    // Without a lifecycle owner nothing is bound, and any earlier drawerAdapter stays.
    if (lifecycleOwner != null) {
        // Null items give an empty menu rather than skipping the bind.
        drawerAdapter = DrawerAdapter(context,
                lifecycleOwner,
                items ?: arrayListOf(),
                AppContentManager.getStyle(),
                AppContentManager.getMenuLayout(),
                shareListener,
                callbacks)

        // With null callbacks, no dispose listener is added and release() is never called from
        // here.
        callbacks?.addDisposeListener(object : DisposeListener {
            override fun dispose() {
                release()
            }
        })
    }
}
