/*
 * Lets the feed fragment's host context supply its Navigator.
 */
package app.youtube.feed

import app.share.Navigator

interface YouTubeFeedHost {
    fun getNavigator(): Navigator
}
