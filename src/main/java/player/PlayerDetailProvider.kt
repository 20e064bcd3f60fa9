package player

/**
 * Gives what the notification and play bar show for a service.
 */
interface PlayerDetailProvider {
    fun getDetailForService(service: PlayerService, detail: ScheduleChange?): ScheduleChange
}
