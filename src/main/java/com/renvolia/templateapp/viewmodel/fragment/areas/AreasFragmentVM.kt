/*
 * Fragment view model that copies the area list and area configuration from the content manager,
 * then tells the attached view it is ready. Its callback switches the active area when one is
 * tapped and asks the view to redraw. The disposer received at bind time is released when the view
 * model is cleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.areas

import app.content.AppContentManager
import app.startup2.StartupAreaManager
import app.ui.binding.AreaCallback
import app.disposable.Disposable as Disposable2
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel

class AreasFragmentVM : BaseViewModel<AreasFragmentVM.AreasView>() {

    var areaConfig: Startup.AreaConfig? = null
        private set

    var areas: List<Startup.Area>? = null
        private set

    lateinit var style: Styles.Style

    /**
     * The startup area manager is only switched on here, never off, so passing false leaves its
     * current state as it was.
     */
    fun loadAreas(enableAreaManager: Boolean) {
        areas = AppContentManager.areas
        areaConfig = AppContentManager.areaConfig
        if (enableAreaManager) StartupAreaManager.setEnabled(true)
        view?.onViewModelReady(this)
    }

    val areaListener = object : AreaCallback {
        override fun onBind(disposer: Disposable2) {
            disposable = disposer
        }

        override fun onAreaSelected(area: Startup.Area) {
            StartupAreaManager.switchArea(area)
            view?.refresh()
        }
    }

    private var disposable: Disposable2? = null
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }


    interface AreasView : BaseViewModel.ViewCallbacks<AreasFragmentVM> {
        fun refresh()
    }
}
