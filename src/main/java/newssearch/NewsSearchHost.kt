/*
 * The context hosting NewsSearchFragment implements this to supply its search state as a
 * Navigator.
 */
package newssearch

import app.share.Navigator

interface NewsSearchHost {
    fun getSearchState(): Navigator
}
