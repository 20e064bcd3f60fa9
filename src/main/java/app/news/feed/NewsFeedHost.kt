/*
 * Lets a feed fragment's host supply its current selection, possibly null.
 */
package app.news.feed

import app.share.Navigator

interface NewsFeedHost {

    fun getFeedSelection(): Navigator?
}
