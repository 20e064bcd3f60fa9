/*
 * Contract that FrequenciesFragment's context must meet so that it can supply the frequency feed.
 */
package app.frequencies

import app.feed.FrequencyFeed

interface FrequenciesHost {
    fun getFrequencyFeed(): FrequencyFeed
}
