/*
 * Supplies DisabledLogin as the data source on every getDataSource() call.
 */
package app.playback

import app.content.DataSourceProvider
import app.login.base.LoginBase
import app.login.disabled.DisabledLogin

object StreamTypeProvider : DataSourceProvider {

    override fun getDataSource(): LoginBase? = DisabledLogin
}
