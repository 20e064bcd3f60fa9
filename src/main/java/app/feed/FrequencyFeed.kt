package app.feed

import app.share.Navigator

/**
 * What the frequencies page's host hands it: the page tracker its view model opens the
 * FREQUENCIES page on (FrequenciesFragmentVM.load).
 */
typealias FrequencyFeed = Navigator
