/*
 * Fragment view model that snapshots the push notification configuration and the feed topic list
 * from their managers, then signals the attached view. The callback object keeps the disposer it
 * is bound with so that onCleared can dispose of it and drop the reference.
 */
package com.renvolia.templateapp.viewmodel.fragment.categories

import app.content.AppContentManager
import app.push.PushTopicManager
import app.ui.binding.CategoriesCallback
import com.renvolia.templateapp.core.languages.Languages
import app.disposable.Disposable as Disposable2
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel

class CategoriesFragmentVM : BaseViewModel<CategoriesFragmentVM.CategoriesView>() {

    interface CategoriesView : BaseViewModel.ViewCallbacks<CategoriesFragmentVM>

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    var pushNotification: Startup.PushNotification? = null
        private set

    var topics: List<PushTopicManager.TopicItem>? = null
        private set

    /**
     * Both fields are assigned before the view is notified, so onViewModelReady can read them.
     * They stay null until the first call.
     */
    fun loadCategories(reload: Boolean) {
        pushNotification = AppContentManager.pushNotificationConfig
        topics = PushTopicManager.getFeedTopics()
        view?.onViewModelReady(this)
    }

    val notificationListener = object : CategoriesCallback {
        override fun onBind(disposer: Disposable2) {
            disposable = disposer
        }

        override fun onNotificationTopicSelected(notificationTopic: PushTopicManager.TopicItem) {
        }
    }

    private var disposable: Disposable2? = null
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

}
