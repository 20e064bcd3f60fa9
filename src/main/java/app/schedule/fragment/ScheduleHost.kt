package app.schedule.fragment

import app.share.Navigator

/** Interface definition for a callback to be invoked by the [ScheduleFragment]. */
interface ScheduleHost {
    /** Get the schedule data. */
    fun getScheduleData(): Navigator?
}
