/*
 * Holds the context given to init in a weak reference; reading appContext before init throws.
 */
package app.player2

import android.content.Context
import java.lang.ref.WeakReference
import logging.Logger

object AppContextHolder {


  lateinit var appContext: WeakReference<Context>

  fun init(context: Context) {
    Logger.log(this@AppContextHolder, "init")
    appContext = WeakReference(context)
  }

}
