package app.share

import navigation.PageIndexer
import share.NavigationManager

/** The page indexer the search screen moves through: the app's navigation. */
object SearchConfig : PageIndexer by NavigationManager
