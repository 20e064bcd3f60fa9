package schedule

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logging.Logger

/** Where background work runs, and which station the scheduled work (schedules, polling) is for. */
object SchedulerProvider {
    var stationId: String? = null
        private set

    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun ioScheduler(): CoroutineDispatcher = io()

    fun setup(stationId: String) {
        this.stationId = stationId
        Logger.info(this, "Scheduling for station $stationId")
    }

    fun onStationChanged(stationId: String) = setup(stationId)
}
