package frequencies

import com.renvolia.templateapp.core.startup.Startup

/** The station's frequencies feature, when it has one; the frequencies screen reads it. */
object EventRepo {
    var frequenciesFeature: Startup.Station.Feature? = null
        private set

    fun setFrequenciesFeature(feature: Startup.Station.Feature?) {
        frequenciesFeature = feature
    }
}
