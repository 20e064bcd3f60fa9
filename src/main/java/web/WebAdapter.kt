package web

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import theme.ThemeColor
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM

/**
 * The web belt: the feature's links. A tap on one goes to the listener with the feature.
 */
class WebAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var links: List<Startup.Station.Link>,
    private val feature: Startup.Station.Feature,
    private var callback: WebListener?
) : ListAdapterBase<BindingViewHolder<WebItemVM>>(), WebItemVM.LinkListener {

    interface WebListener {
        fun openLink(link: Startup.Station.Link, feature: Startup.Station.Feature)
    }

    override fun onLinkSelected(link: Startup.Station.Link) {
        callback?.openLink(link, feature)
    }

    override fun getItemCount(): Int = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<WebItemVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_web_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_web_item_view_theme_two
            else -> R.layout.home_content_belt_web_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<BeltItemBinding<WebItemVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<WebItemVM>, position: Int) {
        val vm = createViewModel(this, WebItemVM::class)
        vm.style = AppContentManager.style
        vm.strings = LanguagesFeedRepo.strings
        vm.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        vm.bind(theme, links[position], feature)
        holder.bind(vm)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
