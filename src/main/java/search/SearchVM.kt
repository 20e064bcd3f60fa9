package search

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel

/**
 * The search field at the top of a list: its colour, whether it has a background, and its hint.
 */
class SearchVM : BaseViewModel<Any>() {
    val color = MutableLiveData<Int?>()
    val hasBackground = MutableLiveData<Boolean>()
    val searchHint = MutableLiveData<String?>()

    fun setup(color: Int?, hasBackground: Boolean, searchHint: String?) {
        this.color.value = color
        this.hasBackground.value = hasBackground
        this.searchHint.value = searchHint
    }
}
