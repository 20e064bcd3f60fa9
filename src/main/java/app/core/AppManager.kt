package app.core

import android.content.Context

/** The app's handle on its application context, set when push starts (PushTopicManager.init). */
class AppManager private constructor(private val context: Context) {

    fun getContext(): Context = context

    companion object {
        private var instance: AppManager? = null

        fun getInstance(): AppManager? = instance

        fun init(context: Context) {
            instance = AppManager(context.applicationContext)
        }
    }
}
