/*
 * Shows the drawer's menu entries in a RecyclerView. The layout mode picks row or grid inflation,
 * each bind hands the item, the style and an images flag to the binding, and a tap goes to the
 * callbacks. The context, lifecycle owner, share listener and callbacks are nullable so that
 * release can drop them, after which taps do nothing.
 */
package drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.MenuListRowBinding
import app.share.ShareListener
import app.ui.binding.DrawerCallbacks
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import androidx.recyclerview.widget.RecyclerView
import menu.MenuItem

/**
 * The drawer's menu: a row (menu_list_row) per entry for the list layouts, else a grid cell
 * (menu_grid_cell), in the style's menu colours. A tap on an entry goes to the callbacks.
 */
class DrawerAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val items: ArrayList<MenuItem>,
    private val style: Styles.Style,
    val menuLayout: Startup.LayoutType,
    private var shareListener: ShareListener?,
    private var callbacks: DrawerCallbacks?
) : RecyclerView.Adapter<DrawerAdapter.MenuViewHolder>() {

    class MenuViewHolder(val binding: MenuListRowBinding) : RecyclerView.ViewHolder(binding.root)

    /** The list layouts show rows; the themed ones show a grid. */
    val isList: Boolean
        get() = menuLayout == Startup.LayoutType.LIST || menuLayout == Startup.LayoutType.LIST_NO_IMAGES

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // The one holder type serves both layouts, so either one is inflated as
        // MenuListRowBinding.
        val binding = DataBindingUtil.inflate<MenuListRowBinding>(
            LayoutInflater.from(parent.context), if (isList) R.layout.menu_list_row else R.layout.menu_grid_cell, parent, false
        )
        binding.lifecycleOwner = lifecycleOwner
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        // Images show in every layout but the two no-image ones: LIST shows them, while
        // LIST_NO_IMAGES and THEME_ONE_NOIMAGES do not.
        holder.binding.setItem(item, style, menuLayout != Startup.LayoutType.LIST_NO_IMAGES && menuLayout != Startup.LayoutType.THEME_ONE_NOIMAGES)
        // Binds at once, so a recycled row does not show its previous entry for a frame.
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { callbacks?.onMenuItemClicked(item) }
    }

    /**
     * Afterwards a tap finds no callbacks and is ignored.
     */
    fun release() {
        context = null
        lifecycleOwner = null
        shareListener = null
        callbacks = null
    }
}
