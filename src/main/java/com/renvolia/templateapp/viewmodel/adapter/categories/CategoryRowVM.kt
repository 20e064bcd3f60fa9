/*
 * Mirrors a push topic's observable `enabled` flag into the `notificationOn` LiveData for one row
 * of a category list, and lets the row flip that flag. bind copies the current value once, since
 * registering the callback does not fire it. After that, the callback keeps the LiveData in step
 * with every later change, whether it comes from this row or from elsewhere. onCleared removes the
 * callback from the topic's field.
 */
package com.renvolia.templateapp.viewmodel.adapter.categories

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.styles.Styles
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import app.push.PushTopicManager

class CategoryRowVM : BaseViewModel<CategoryRowVM.Listener>() {

    private val switchListener =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                notificationOn.value = notificationSwitch?.get() ?: false
            }
        }
    private var notificationSwitch: ObservableField<Boolean>? = null
    val notificationOn = MutableLiveData(false)
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    var notificationTopic: PushTopicManager.TopicItem? = null
        private set

    interface Listener : BaseViewModel.ViewCallbacks<CategoryRowVM> {
        fun onNotificationToggled(notificationTopic: PushTopicManager.TopicItem)
    }

    fun bind(notificationTopic: PushTopicManager.TopicItem) {
        this.notificationTopic = notificationTopic
        this.notificationSwitch = notificationTopic.enabled
        this.notificationOn.value = notificationTopic.enabled.get()
        this.notificationTopic?.enabled?.addOnPropertyChangedCallback(switchListener)
    }

    fun toggleNotification() {
        this.notificationTopic?.let {
            // The flag is written before the listener is told, so the listener sees the new state.
            // A null flag counts as off, so false or null becomes true and true becomes false, and
            // the change callback then updates notificationOn.
            it.enabled.set(!(it.enabled.get() ?: false))
            viewCallbacks?.onNotificationToggled(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        notificationTopic?.enabled?.removeOnPropertyChangedCallback(switchListener)
    }

}
