package app.content

import app.login.base.LoginBase

/**
 * Provides a data source
 *
 */
interface DataSourceProvider {

    /**
     * Getter for the data source
     *
     * @return the data source, if any
     */
    fun getDataSource(): LoginBase?
}
