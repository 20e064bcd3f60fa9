/*
 * An androidx Startup initializer that sets up the OkHttpHolder object with the application
 * context and returns it, with no other initializers required first.
 */
package com.renvolia.framework.feed.okhttp

import android.content.Context
import androidx.startup.Initializer
import httpclient.OkHttpHolder

class OkHttpInitializer : Initializer<OkHttpHolder> {
    override fun create(context: Context): OkHttpHolder {
        OkHttpHolder.init(context.applicationContext)
        return OkHttpHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
