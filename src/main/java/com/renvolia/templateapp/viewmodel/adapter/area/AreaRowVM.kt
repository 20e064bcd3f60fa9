/*
 * Drives one row of an area list. bind stores the row's area and subscribes to the app-wide
 * selected-area field from AppContentManager, and each change of that field recomputes `selected`
 * by comparing the field's value with this row's area. selectArea only reports the area to the
 * listener, so `selected` changes only when the shared field changes. onCleared unsubscribes, so
 * the shared field stops holding this view model.
 */
package com.renvolia.templateapp.viewmodel.adapter.area

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import app.content.AppContentManager

class AreaRowVM : BaseViewModel<AreaRowVM.Listener>() {

    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor

    private val selectionListener =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                updateSelected(area, areaSelection)
            }
        }
    private var areaSelection: ObservableField<Startup.Area?>? = null
    val selected = MutableLiveData(false)
    var area: Startup.Area? = null
        private set

    interface Listener : BaseViewModel.ViewCallbacks<AreaRowVM> {
        fun onAreaSelected(area: Startup.Area)
    }

    fun bind(area: Startup.Area) {
        this.area = area
        areaSelection = AppContentManager.getAreaLiveData()
        areaSelection?.addOnPropertyChangedCallback(selectionListener)
        // Sets the first state here, because adding the callback does not fire it.
        updateSelected(area, areaSelection)
    }

    fun selectArea() {
        area?.let { viewCallbacks?.onAreaSelected(it) }
    }

    override fun onCleared() {
        super.onCleared()
        areaSelection?.removeOnPropertyChangedCallback(selectionListener)
    }

    /**
     * Example: the field holds area A, so the row bound to A gets true; after the field is set to
     * B it gets false. With no area or no field, `selected` keeps its last value, which is false
     * at the start.
     */
    private fun updateSelected(area: Startup.Area?, selection: ObservableField<Startup.Area?>?) {
        if (area == null) return
        selection?.let {
            selected.value = (it.get() == area)
        }
    }

}
